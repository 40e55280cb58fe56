/*
 * Supplies the income editor's calculator with the balance of the currently selected replenish
 * account, read fresh at each call, or 0 when no account is chosen.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.AmountProvider;

class AccountBalanceSupplier implements AmountProvider {
    final IncomeEditor editor;

    AccountBalanceSupplier(IncomeEditor editor) {
        this.editor = editor;
    }

    @Override
    public double getAmount() {
        Account acc = this.editor.income.defaultReplenishAccount;
        return acc != null ? acc.balance.balance : 0.0D;
    }
}
