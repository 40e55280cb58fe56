/*
 * Row tap handler that opens the actions dialog for the tapped reminder, whatever the action.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class ReminderClickListener implements ViewBinder {
    private final ReminderListFragment fragment;

    ReminderClickListener(ReminderListFragment reminderListFragment) {
        fragment = reminderListFragment;
    }

    @Override
    public void onItemAction(View view, Object item, ItemAction action) {
        // The raw item is cast to Reminder, so the adapter must hold only reminders.
        fragment.showActionsDialog((Reminder) item);
    }
}
