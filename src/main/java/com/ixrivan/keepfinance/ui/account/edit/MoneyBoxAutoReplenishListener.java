/*
 * Writes the switch state into the box's isAutoReplenish flag, then has the fragment resync the
 * switch and the accrual panel's visibility.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.rey.material.widget.Switch;

class MoneyBoxAutoReplenishListener implements Switch.OnCheckedChangeListener {
    final AccountMoneyBoxEditFragment fragment;

    MoneyBoxAutoReplenishListener(AccountMoneyBoxEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        fragment.editValue.isAutoReplenish = checked;
        fragment.updateAutoAccrualViews();
    }
}
