/*
 * Reminder list callback that opens the fragment's reminder dialog for the tapped reminder. The
 * view and the item action are ignored, so every action kind opens the dialog.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class ReminderItemClickListener implements ViewBinder<Reminder> {

    private final DashboardFragment fragment;

    public ReminderItemClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View view, Reminder reminder, ItemAction itemAction) {
        fragment.showReminderDialog(reminder);
    }
}
