/*
 * Receives the account picked in the credit account dialog, stores it on the edited reminder and
 * refreshes the selector, which also refills pay kind, date, sum and currency from the account's
 * credit terms.
 */
package com.ixrivan.keepfinance.ui.reminder;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class CreditAccountSelectionListener implements ValueListener<Account> {
    final ReminderEditFragment fragment;

    CreditAccountSelectionListener(ReminderEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(Account value) {
        // A null choice leaves the current account and schedule untouched.
        if (value != null) {
            fragment.entry.accountOperationWith = value;
            fragment.refreshAccountSelector();
        }
    }
}
