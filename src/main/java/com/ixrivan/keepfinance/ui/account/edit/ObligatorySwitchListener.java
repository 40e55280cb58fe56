package com.ixrivan.keepfinance.ui.account.edit;

import com.rey.material.widget.Switch;

/**
 * Copies the switch state straight into accountCredit.isObligatory. The edited account must have
 * accountCredit set.
 */
class ObligatorySwitchListener implements Switch.OnCheckedChangeListener {
    private final AccountCreditAdditionalFragment fragment;

    ObligatorySwitchListener(AccountCreditAdditionalFragment accountCreditFragment) {
        this.fragment = accountCreditFragment;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        fragment.entry.accountCredit.isObligatory = checked;
    }
}
