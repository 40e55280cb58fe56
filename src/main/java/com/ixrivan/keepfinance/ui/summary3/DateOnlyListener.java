/*
 * Writes the picked day, at midnight in the default time zone, into the DateHolder and, if refresh
 * is on, updates the standard date label. setupDateFieldNoClear installs it. That setup makes the
 * clear button unclickable, so the clear id passed below never changes that button's visibility.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.callbacks.DateHolder;
import com.ixrivan.keepfinance.util.DateHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Date;
import java.util.GregorianCalendar;

final class DateOnlyListener implements DatePickerDialog.OnDateSetListener {
    final DateHolder holder;
    final boolean refresh;
    final View root;
    DateOnlyListener(DateHolder holder, boolean refresh, View root) {
        this.holder = holder;
        this.refresh = refresh;
        this.root = root;
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        // Month keeps the zero-based value from the picker, and the hour, minute and second of any
        // earlier date are dropped.
        GregorianCalendar cal = new GregorianCalendar(year, month, day);
        holder.setDate(new Date(cal.getTimeInMillis()));
        if (refresh) {
            DateFieldHelper.setLabelText(root, DateHelper.formatDateLocal(holder.getDate()), R.id.base_select_date_lbl, R.id.base_select_date_clear_img);
        }
    }
}
