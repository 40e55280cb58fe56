/*
 * Copies the switch state into the account's isTakeToTotalBalance flag; the change stays in
 * editValue until the fragment saves it.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.rey.material.widget.Switch;

class TakeToTotalBalanceListener implements Switch.OnCheckedChangeListener {
    final AccountEditFragment fragment;

    TakeToTotalBalanceListener(AccountEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        fragment.editValue.isTakeToTotalBalance = checked;
    }
}
