/*
 * Receives the date chosen in the replenish date picker, the last step of the kind-then-date flow.
 * It stores the date on the edited profit and redraws the label in the format of the current kind.
 */
package com.ixrivan.keepfinance.ui.profits;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Date;
import java.util.GregorianCalendar;

class ReplenishDateListener implements DatePickerDialog.OnDateSetListener {
    final ProfitEditFragment fragment;

    ReplenishDateListener(ProfitEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePickerDialog view, final int year, final int monthOfYear, final int dayOfMonth) {
        // GregorianCalendar months are zero-based and monthOfYear is passed through as is, so 0
        // means January. The time is midnight in the default time zone.
        GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        fragment.editValue.replenishDate = new Date(calendar.getTimeInMillis());
        fragment.updateReplenishDateText();
    }
}
