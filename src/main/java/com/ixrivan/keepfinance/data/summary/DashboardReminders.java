/*
 * Filters reminders down to those that are working and flagged for the dashboard, then narrows
 * that set to the ones due today or overdue.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.Reminder;

import java.util.ArrayList;

public class DashboardReminders {

    private ArrayList<Reminder> reminders;

    /**
     * Must run before getTodayOrOverdue, which iterates the stored list; each call replaces the
     * list with a fresh one.
     */
    public void setDashboardReminders(ArrayList<Reminder> allReminders) {
        reminders = new ArrayList<>();
        for (Reminder reminder : allReminders) {
            if (reminder.isWorking() && reminder.isNeedShowInDashboard()) reminders.add(reminder);
        }
    }

    /**
     * Builds and returns a new list on every call.
     */
    public ArrayList<Reminder> getTodayOrOverdue() {
        ArrayList<Reminder> dest = new ArrayList<>();
        for (Reminder reminder : reminders) {
            if (reminder.isWorking() && reminder.isTodayOrOverdue()) dest.add(reminder);
        }
        return dest;
    }

    public ArrayList<Reminder> getReminders() {
        return reminders;
    }
}
