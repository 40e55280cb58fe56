/*
 * Copies the transfer switch into the model and swaps panels: transferring shows the accrual
 * account choice, not transferring shows the already paid sum.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.ixrivan.keepfinance.ui.callbacks.ToggleListener;

class TransferMoneySwitchListener implements ToggleListener {
    final AccountCreditGeneralFragment fragment;

    TransferMoneySwitchListener(AccountCreditGeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggle(boolean transferMoney) {
        fragment.editValue.accountCredit.isNoTransferMoney = !transferMoney;
        fragment.setAccrualPanelVisible(transferMoney);
        fragment.setAlreadyPaidPanelVisible(!transferMoney);
    }
}
