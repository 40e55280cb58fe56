package com.ixrivan.keepfinance.ui.account.edit;

import com.rey.material.widget.Switch;

/**
 * Writes isCashBecomeCredit straight into editValue.creditCard. It is persisted only when saveAndClose()
 * saves.
 */
class CashCreditSwitchListener implements Switch.OnCheckedChangeListener {

    final CreditCardAccountEditFragment fragment;

    CashCreditSwitchListener(CreditCardAccountEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch aSwitch, boolean checked) {
        fragment.editValue.creditCard.isCashBecomeCredit = checked;
    }
}
