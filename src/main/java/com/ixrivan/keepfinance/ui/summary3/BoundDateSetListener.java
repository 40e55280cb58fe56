/*
 * Stores the day picked in a date dialog into a shared DateHolder and, if refresh is on, rewrites
 * a label inside the root view with the formatted date. The caller chooses the label id, and no
 * clear button is tied to it.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;
import com.ixrivan.keepfinance.util.DateHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Date;
import java.util.GregorianCalendar;

final class BoundDateSetListener implements DatePickerDialog.OnDateSetListener {
    final DateHolder holder;
    final boolean refresh;
    final View root;
    final int labelId;

    BoundDateSetListener(DateHolder holder, boolean refresh, View root, int labelId) {
        this.holder = holder;
        this.refresh = refresh;
        this.root = root;
        this.labelId = labelId;
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        // The three-argument constructor sets the time fields to zero in the default time zone, so
        // any earlier time of day in the holder is replaced by midnight. Month is passed straight
        // through, so it must use Calendar's zero-based numbering.
        GregorianCalendar cal = new GregorianCalendar(year, month, day);
        holder.setDate(new Date(cal.getTimeInMillis()));
        if (refresh) {
            // Passes 0 as the clear-button id; updateClearVisibility only acts on a view that it
            // finds and that is clickable.
            DateFieldHelper.setLabelText(root, DateHelper.formatDateLocal(holder.getDate()), labelId, 0);
        }
    }
}
