/*
 * Switch listener that writes the switch state straight into the edited credit's isAutoReplenish
 * flag, with no recalculation or redraw.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.rey.material.widget.Switch;

class IdleSwitchListener implements Switch.OnCheckedChangeListener {
    private final AccountCreditAdditionalFragment fragment;

    IdleSwitchListener(AccountCreditAdditionalFragment accountCreditFragment) {
        this.fragment = accountCreditFragment;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        fragment.entry.accountCredit.isAutoReplenish = checked;
    }
}
