/*
 * Ignores the credit card switch's new state and has the system balance editor rebuild the entry's
 * included account kinds from all five switches.
 */
package com.ixrivan.keepfinance.ui.balance;

import com.rey.material.widget.Switch;

class CreditCardAccountsSwitchListener implements Switch.OnCheckedChangeListener {
    final CustomBalanceSystemEditFragment fragment;

    CreditCardAccountsSwitchListener(CustomBalanceSystemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        fragment.collectAccountKinds();
    }
}
