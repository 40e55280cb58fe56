/*
 * Applies an account picked in the dialog to the income editor. The account, the rate's target
 * currency and the currency selector change together, then updateAccount rebinds the selector and
 * the rate control. A null pick is ignored.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class AccountSelectedListener implements ValueListener<Account> {
    final IncomeEditor editor;

    AccountSelectedListener(IncomeEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onValue(Account a) {
        if (a != null) {
            this.editor.income.defaultReplenishAccount = a;
            this.editor.currencyRate.toCurrency = a.currency;
            this.editor.currencySelector.setCurrency(a.currency);
            this.editor.updateAccount();
        }

    }
}
