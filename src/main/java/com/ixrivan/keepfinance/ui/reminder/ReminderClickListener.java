/*
 * Routes actions on reminder list rows back to the owning list fragment. Fake rows are ignored. A
 * click opens the editor unless an unbind confirmation is shown first, and a switch toggle saves
 * the reminder through the repository.
 */
package com.ixrivan.keepfinance.ui.reminder;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class ReminderClickListener implements ViewBinder<Reminder> {
    final ReminderListFragment owner;

    ReminderClickListener(ReminderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemAction(View view, Reminder value, ItemAction action) {
        if (!value.isFake) {
            if (action == ItemAction.Click) {
                boolean needConfirm=owner.confirmUnbind(value);
                // When confirmUnbind returns true, the dialog's listener opens the editor instead.
                if (!needConfirm){
                    owner.showReminderEditor(value);
                }
            } else if (action == ItemAction.Switch) {
                owner.dataManager.getDataManager().reminderRepository.saveReminder(value);
            }
        }
    }
}
