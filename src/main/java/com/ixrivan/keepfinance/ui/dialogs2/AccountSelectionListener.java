/*
 * Applies a picked target account to the transfer form: a null pick is ignored, otherwise the
 * draft's destination and the rate's target currency both follow that account before the form
 * redraws it.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class AccountSelectionListener implements ValueListener<Account> {
    final MoveMoneyView presenter;

    AccountSelectionListener(MoveMoneyView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onValue(Account selectedAccount) {
        if (selectedAccount != null) {
            presenter.operation.toAccount = selectedAccount;
            presenter.rate.toCurrency = selectedAccount.currency;
            presenter.fillToAccount();
        }
    }
}
