/*
 * Handles item actions from the archive list: an action on a reminder not marked isFake asks the
 * owning archive fragment to confirm restoring it, and fake items are ignored.
 */
package com.ixrivan.keepfinance.ui.reminder;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class ArchiveItemClickListener implements ViewBinder<Reminder> {
    final ReminderArchiveFragment owner;

    ArchiveItemClickListener(ReminderArchiveFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemAction(View v, Reminder value, ItemAction action) {
        if (!value.isFake) {
            owner.showRestoreConfirm(value);
        }
    }
}
