/*
 * Shows date and time picker dialogs from the materialdatetimepicker library, prefilled from a
 * given Date or, when it is null, from the current moment, and themed to match
 * UiStateHolder.isDarkTheme.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import android.app.FragmentManager;

import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTimePickers {

    public static void showDatePicker(DatePickerDialog.OnDateSetListener listener, FragmentManager fragmentManager, Date start) {

        Calendar calendar = Calendar.getInstance();
        // A non-null start replaces the default calendar; its fields are then read in the device's
        // default time zone.
        if (start != null) {
            calendar = new GregorianCalendar();
            calendar.setTime(start);
        }
        // Calendar.MONTH is zero-based, as the picker expects, so a start in March is passed as
        // month 2.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                listener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.setThemeDark(UiStateHolder.isDarkTheme);

        datePickerDialog.show(fragmentManager, "Datepickerdialog");
    }


    public static void showTimePicker(TimePickerDialog.OnTimeSetListener listener, FragmentManager fragmentManager, Date start) {

        Calendar calendar = Calendar.getInstance();
        if (start != null) {
            calendar = new GregorianCalendar();
            calendar.setTime(start);
        }
        // true selects 24-hour mode, which matches HOUR_OF_DAY: a start at 14:30 prefills 14 and
        // 30.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                listener,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true
        );
        timePickerDialog.setThemeDark(UiStateHolder.isDarkTheme);

        timePickerDialog.show(fragmentManager, "Timepickerdialog");
    }

}
