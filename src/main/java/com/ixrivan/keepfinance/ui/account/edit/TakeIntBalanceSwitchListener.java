package com.ixrivan.keepfinance.ui.account.edit;

import com.rey.material.widget.Switch;

/**
 * Writes the include-in-total flag straight into editValue. It is persisted only when saveAndClose()
 * saves.
 */
class TakeIntBalanceSwitchListener implements Switch.OnCheckedChangeListener {

    final CreditCardAccountEditFragment fragment;

    TakeIntBalanceSwitchListener(CreditCardAccountEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch aSwitch, boolean checked) {
        fragment.editValue.isTakeToTotalBalance = checked;
    }
}
