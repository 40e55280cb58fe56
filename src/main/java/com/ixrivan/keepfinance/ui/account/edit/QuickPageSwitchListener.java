package com.ixrivan.keepfinance.ui.account.edit;

import com.rey.material.widget.Switch;

/**
 * Copies the switch state into the account's isShowOnQuickPage flag. The change is kept in
 * editValue until saveAndClose() saves it.
 */
class QuickPageSwitchListener implements Switch.OnCheckedChangeListener {
    final AccountEditFragment fragment;

    QuickPageSwitchListener(AccountEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        fragment.editValue.isShowOnQuickPage = checked;
    }
}
