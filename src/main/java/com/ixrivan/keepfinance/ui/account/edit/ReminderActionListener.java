/*
 * Handles the choice made in a reminder's actions dialog by matching the chosen text against
 * localized labels and calling the matching fragment method.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;

class ReminderActionListener implements ViewBinder<String> {
    private final ReminderListFragment fragment;
    private final OptionsDialogViewHolder dialog;
    private final Reminder reminder;

    ReminderActionListener(ReminderListFragment reminderListFragment, OptionsDialogViewHolder dialogViewHolder, Reminder inputReminder) {
        this.fragment = reminderListFragment;
        this.dialog = dialogViewHolder;
        this.reminder = inputReminder;
    }

    @Override
    public void onItemAction(View view, String item, ItemAction action) {
        // The dialog closes before any action runs, so the transfer, date picker or delete dialog
        // opens without it.
        dialog.dismiss();
        try {
            // Labels are compared as text, so the entries in R.array.debts_actions must equal
            // these strings. An unmatched item does nothing, and any exception is only logged.
            if (item.equals(fragment.getString(R.string.pay_return))) {
                fragment.payReminder(reminder);
            } else if (item.equals(fragment.getString(R.string.change_date))) {
                fragment.showDatePicker(reminder);
            } else if (item.equals(fragment.getString(R.string.delete))) {
                fragment.showDeleteDialog(reminder);
            }
        } catch (Exception ex) {
            FileLogger.logException(ex);
        }
    }
}
