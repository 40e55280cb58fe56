/*
 * Replaces the day of the held date with the picked one and keeps its hour, minute and second. If
 * refresh is on, it rewrites both the date and time labels of a date-time field.
 * DateTimeFieldHelper installs it as the date label's listener.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;
import com.ixrivan.keepfinance.util.DateHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Date;
import java.util.GregorianCalendar;

final class DateTimeSetListener implements DatePickerDialog.OnDateSetListener {
    final DateHolder holder;
    final boolean refresh;
    final View root;

    DateTimeSetListener(DateHolder holder, boolean refresh, View root) {
        this.holder = holder;
        this.refresh = refresh;
        this.root = root;
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        Date current = holder.getDate();
        GregorianCalendar cal = new GregorianCalendar();
        // An empty holder falls back to the current time of day. Milliseconds become 0, because
        // the six-argument constructor does not set them; for example, 09:05:30.700 becomes
        // 09:05:30.000 on the new day.
        cal.setTime(current==null? new Date() : current);
        GregorianCalendar updated = new GregorianCalendar(year, month, day,
                cal.get(GregorianCalendar.HOUR_OF_DAY),
                cal.get(GregorianCalendar.MINUTE),
                cal.get(GregorianCalendar.SECOND));
        holder.setDate(new Date(updated.getTimeInMillis()));
        if (refresh) {
            DateTimeFieldHelper.setDateTimeText(root, DateHelper.formatDateLocal(holder.getDate()), DateHelper.formatTime(holder.getDate()));
        }
    }
}
