/*
 * Writes the remind-me switch state into isAutoReplenish, the same flag the auto-accrual switch
 * writes, so whichever switch changed last decides it.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.rey.material.widget.Switch;

class RemindMeSwitchListener implements Switch.OnCheckedChangeListener {
    private final DepositEditContentFragment fragment;

    RemindMeSwitchListener(DepositEditContentFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onCheckedChanged(Switch aSwitch, boolean checked) {
        fragment.editValue.accountDeposit.isAutoReplenish = checked;
    }
}
