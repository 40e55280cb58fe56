/*
 * Reacts to an account pick by storing it on the outcome and switching the currency selector and
 * the rate's target currency to that account's. It then refreshes the account display; a null pick
 * changes nothing.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class AccountListener implements ValueListener<Account> {
    final AddOutcomeView owner;

    AccountListener(AddOutcomeView owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(Account item) {
        if (item != null) {
            owner.outcome.account = item;
            owner.currencyControl.setCurrency(item.currency);
            owner.currencyRate.toCurrency = item.currency;
            owner.updateAccount();
        }
    }
}
