/*
 * Takes the date chosen in a material date picker, moves the reminder's alarm to that date and
 * then passes the reminder to markReminderState.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.log.FileLogger;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.GregorianCalendar;

class ReminderDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final DashboardFragment fragment;
    private final Reminder reminder;

    public ReminderDateSetListener(DashboardFragment fragment, Reminder reminder) {
        this.fragment = fragment;
        this.reminder = reminder;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        try {
            // The month is zero-based as in Calendar, so 0 means January. The time is midnight in
            // the default time zone.
            GregorianCalendar cal = new GregorianCalendar(year, monthOfYear, dayOfMonth);
            reminder.changeAlarmDate(cal.getTime());
            fragment.markReminderState(reminder);
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }
}
