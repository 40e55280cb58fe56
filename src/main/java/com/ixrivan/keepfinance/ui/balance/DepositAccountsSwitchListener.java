/*
 * Whatever the deposit switch's new state, the system balance editor rebuilds the entry's included
 * account kinds from all five switches.
 */
package com.ixrivan.keepfinance.ui.balance;

import com.rey.material.widget.Switch;

class DepositAccountsSwitchListener implements Switch.OnCheckedChangeListener {
    final CustomBalanceSystemEditFragment fragment;

    DepositAccountsSwitchListener(CustomBalanceSystemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        fragment.collectAccountKinds();
    }
}
