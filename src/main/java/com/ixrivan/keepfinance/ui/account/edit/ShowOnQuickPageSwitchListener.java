package com.ixrivan.keepfinance.ui.account.edit;

import com.rey.material.widget.Switch;

/**
 * Writes the quick-page flag straight into editValue. It is persisted only when saveAndClose() saves.
 */
class ShowOnQuickPageSwitchListener implements Switch.OnCheckedChangeListener {

    final CreditCardAccountEditFragment fragment;

    ShowOnQuickPageSwitchListener(CreditCardAccountEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch aSwitch, boolean checked) {
        fragment.editValue.isShowOnQuickPage = checked;
    }
}
