/*
 * Completion callback for a debt repayment transfer. It brings the debt row in line with the
 * account's balance as it stands when the callback runs.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.ui.callbacks.ClickListener;

class DebtsSettleListener implements ClickListener {
    private final DebtsFragment fragment;
    private final Reminder reminder;

    DebtsSettleListener(DebtsFragment inputFragment, Reminder inputReminder) {
        this.fragment = inputFragment;
        this.reminder = inputReminder;
    }

    @Override
    public void onClick() {
        try {
            // A negative balance means part of the debt is still open
            boolean hasDebt = reminder.accountOperationWith.balance.balance < 0;
            if (hasDebt) {
                // Partial repayment: the row keeps the remaining amount, so a balance of -60 shows
                // a paySum of 60.
                reminder.paySum = Math.abs(reminder.accountOperationWith.balance.balance);
                fragment.adapter.refreshItem(reminder);
            } else {
                // A zero or positive balance closes the debt: the balance is set to 0 and saved,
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
