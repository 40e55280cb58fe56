/*
 * Changes only the calendar day of the held date and keeps its hour, minute and second. If refresh
 * is on, it then writes a long weekday-style date into one TextView. setupDateTimeLabelClick pairs
 * it with a click listener on that same TextView.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.widget.TextView;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;
import com.ixrivan.keepfinance.util.DateHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Date;
import java.util.GregorianCalendar;

final class DateTextSetListener implements DatePickerDialog.OnDateSetListener {
    final DateHolder holder;
    final boolean refresh;
    final TextView label;

    DateTextSetListener(DateHolder holder, boolean refresh, TextView label) {
        this.holder = holder;
        this.refresh = refresh;
        this.label = label;
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        Date current = holder.getDate();
        GregorianCalendar cal = new GregorianCalendar();
        // An empty holder takes its time of day from now. Example: with the holder null at
        // 14:30:05, picking a day gives that day at 14:30:05, and milliseconds become 0 because
        // the six-argument constructor does not set them.
        cal.setTime(current==null? new Date() : current);
        GregorianCalendar updated = new GregorianCalendar(year, month, day,
                cal.get(GregorianCalendar.HOUR_OF_DAY),
                cal.get(GregorianCalendar.MINUTE),
                cal.get(GregorianCalendar.SECOND));
        holder.setDate(new Date(updated.getTimeInMillis()));
        if (refresh) {
            label.setText(DateHelper.formatLongWeekdayDate(holder.getDate()));
        }
    }
}
