/*
 * Last step of pay date input: turns the picked day into a Date and marks the schedule as entered
 * by hand.
 */
package com.ixrivan.keepfinance.ui.reminder;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Date;
import java.util.GregorianCalendar;

class PayDateSetListener implements DatePickerDialog.OnDateSetListener {
    final ReminderEditFragment fragment;

    PayDateSetListener(ReminderEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int dayOfMonth) {
        // The month arrives zero-based, as GregorianCalendar expects, and the time is midnight in
        // the default time zone.
        GregorianCalendar selectedCalendar = new GregorianCalendar(year, month, dayOfMonth);
        fragment.entry.payDate = new Date(selectedCalendar.getTimeInMillis());

        // Clearing isFillByEntry records that the date is no longer the one applyAccount or
        // applyProfit filled in.
        fragment.entry.isFillByEntry = false;

        fragment.refreshPayDate();
    }
}
