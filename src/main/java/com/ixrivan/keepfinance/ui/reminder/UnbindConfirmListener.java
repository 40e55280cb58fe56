/*
 * Handles the answer to the unbind confirmation for one reminder: only the positive button opens
 * the editor, and any other answer leaves the reminder unedited.
 */
package com.ixrivan.keepfinance.ui.reminder;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class UnbindConfirmListener implements ValueListener<DialogAction> {
    final ReminderListFragment owner;
    final Reminder reminder;

    UnbindConfirmListener(ReminderListFragment owner, Reminder reminder) {
        this.owner = owner;
        this.reminder = reminder;
    }

    @Override
    public void onValue(DialogAction actionId) {
        if (actionId==DialogAction.POSITIVE) owner.showReminderEditor(reminder);
    }
}
