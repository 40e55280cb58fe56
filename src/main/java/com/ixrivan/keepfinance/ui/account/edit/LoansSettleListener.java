/*
 * Completion callback for a loan return transfer. It brings the loan row in line with the
 * account's balance as it stands when the callback runs.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.ui.callbacks.ClickListener;

class LoansSettleListener implements ClickListener {
    private final LoansFragment fragment;
    private final Reminder reminder;

    LoansSettleListener(LoansFragment inputFragment, Reminder inputReminder) {
        this.fragment = inputFragment;
        this.reminder = inputReminder;
    }

    @Override
    public void onClick() {
        try {
            // A positive balance means part of the loan is still not returned
            boolean hasLoan = reminder.accountOperationWith.balance.balance > 0;
            if (hasLoan) {
                // Partial return: the row keeps the remaining amount, so a balance of 80 shows a
                // paySum of 80.
                reminder.paySum = Math.abs(reminder.accountOperationWith.balance.balance);
                fragment.adapter.refreshItem(reminder);
            } else {
                // A zero or negative balance closes the loan: the balance is set to 0 and saved,
                // the row is removed, and the empty state is refreshed. Any exception is only
                // logged.
                reminder.accountOperationWith.balance.balance = 0d;
                fragment.dataManager.getDataManager().accountManager.saveAccount(reminder.accountOperationWith);
                fragment.adapter.removeItem(reminder);
                fragment.updateEmptyState();
            }
        } catch (Exception ex) {
            FileLogger.logException(ex);
        }
    }
}
