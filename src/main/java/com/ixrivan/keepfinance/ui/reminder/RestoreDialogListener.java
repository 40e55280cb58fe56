/*
 * Receives the button pressed in the restore confirmation dialog and restores the captured
 * reminder through the archive fragment only for the positive button; any other action leaves it
 * archived.
 */
package com.ixrivan.keepfinance.ui.reminder;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class RestoreDialogListener implements ValueListener<DialogAction> {
    final ReminderArchiveFragment owner;
    final Reminder reminder;

    RestoreDialogListener(ReminderArchiveFragment owner, Reminder reminder) {
        this.owner = owner;
        this.reminder = reminder;
    }

    @Override
    public void onValue(DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            owner.restoreReminder(reminder);
        }
    }
}
