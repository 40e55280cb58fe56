/*
 * Ignores which way the credit switch moved and asks the system balance editor to rebuild the
 * entry's included account kinds from every switch.
 */
package com.ixrivan.keepfinance.ui.balance;

import com.rey.material.widget.Switch;

class CreditAccountsSwitchListener implements Switch.OnCheckedChangeListener {
    final CustomBalanceSystemEditFragment fragment;

    CreditAccountsSwitchListener(CustomBalanceSystemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        fragment.collectAccountKinds();
    }
}
