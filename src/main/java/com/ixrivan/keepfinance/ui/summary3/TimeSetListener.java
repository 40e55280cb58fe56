/*
 * Sets the time of day on the held date from the time picker. If refresh is on, it writes the
 * formatted time through TimeFieldHelper.setTimeText. TimeFieldHelper.setupTimeField installs it.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;
import com.ixrivan.keepfinance.util.DateHelper;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Date;
import java.util.GregorianCalendar;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final DateHolder holder;
    final boolean refresh;
    final View root;

    TimeSetListener(DateHolder holder, boolean refresh, View root) {
        this.holder = holder;
        this.refresh = refresh;
        this.root = root;
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        GregorianCalendar cal = new GregorianCalendar();
        // Unlike TimeOfDaySetListener, there is no fallback for an empty holder, so the holder
        // must already contain a date when a time is picked. Milliseconds are kept from that date,
        // because only hour, minute and second are set.
        cal.setTime(holder.getDate());
        cal.set(GregorianCalendar.HOUR_OF_DAY, hourOfDay);
        cal.set(GregorianCalendar.MINUTE, minute);
        cal.set(GregorianCalendar.SECOND, second);
        holder.setDate(new Date(cal.getTimeInMillis()));
        if (refresh) {
            TimeFieldHelper.setTimeText(root, DateHelper.formatTime(holder.getDate()));
        }
    }
}
