/*
 * Sets the hour, minute and second of the held date from the time picker and keeps its day. If
 * refresh is on, it then rewrites both labels of a date-time field. DateTimeFieldHelper installs
 * it on the time label.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;
import com.ixrivan.keepfinance.util.DateHelper;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Date;
import java.util.GregorianCalendar;

final class TimeOfDaySetListener implements TimePickerDialog.OnTimeSetListener {
    final DateHolder holder;
    final boolean refresh;
    final View root;

    TimeOfDaySetListener(DateHolder holder, boolean refresh, View root) {
        this.holder = holder;
        this.refresh = refresh;
        this.root = root;
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        Date current = holder.getDate();
        GregorianCalendar cal = new GregorianCalendar();
        // An empty holder uses today as the day. Milliseconds carry over from the source date
        // because only three fields are set; for example, now at 10:00:00.250 plus a pick of
        // 08:15:00 gives 08:15:00.250.
        cal.setTime(current==null? new Date() : current);
        cal.set(GregorianCalendar.HOUR_OF_DAY, hourOfDay);
        cal.set(GregorianCalendar.MINUTE, minute);
        cal.set(GregorianCalendar.SECOND, second);
        holder.setDate(new Date(cal.getTimeInMillis()));
        if (refresh) {
            DateTimeFieldHelper.setDateTimeText(root, DateHelper.formatDateLocal(holder.getDate()), DateHelper.formatTime(holder.getDate()));
        }
    }
}
