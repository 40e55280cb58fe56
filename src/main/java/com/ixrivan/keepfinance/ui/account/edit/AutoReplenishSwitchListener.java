/*
 * Copies the auto-accrual switch state into the deposit's isAutoReplenish flag on the shared
 * editValue; nothing is redrawn.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.rey.material.widget.Switch;

class AutoReplenishSwitchListener implements Switch.OnCheckedChangeListener {
    private final DepositEditContentFragment fragment;

    AutoReplenishSwitchListener(DepositEditContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch aSwitch, boolean checked) {
        fragment.editValue.accountDeposit.isAutoReplenish = checked;
    }
}
