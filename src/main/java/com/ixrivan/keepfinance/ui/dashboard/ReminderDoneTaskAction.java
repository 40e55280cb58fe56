/*
 * Click action that records the held reminder as done this time, then passes it on to the
 * fragment's markReminderState.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.ui.callbacks.ClickListener;

class ReminderDoneTaskAction implements ClickListener {

    private final DashboardFragment fragment;
    private final Reminder reminder;

    public ReminderDoneTaskAction(DashboardFragment fragment, Reminder reminder) {
        this.fragment = fragment;
        this.reminder = reminder;
    }

    @Override
    public void onClick() {
        try {
            reminder.doneThisTime();
            // Runs only after doneThisTime succeeds. Exceptions from either call are logged by
            // FileLogger and go no further.
            fragment.markReminderState(reminder);
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }
}
