/*
 * Feeds the calculator field the balance of the account currently chosen on the owning outcome
 * form, or zero while no account is selected.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.AmountProvider;

class AccountBalanceProvider implements AmountProvider {
    final AddOutcomeView owner;

    AccountBalanceProvider(AddOutcomeView owner) {
        this.owner = owner;
    }

    @Override
    public double getAmount() {
        Account account = owner.outcome.account;
        if (account != null) {
            return account.balance.balance;
        }
        return 0;
    }
}
