/*
 * Turns the picked day into a Date at local midnight, stores it as the deposit's extra fee date
 * and redraws the fee label.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Date;
import java.util.GregorianCalendar;

class ExtraFeeDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final DepositEditContentFragment fragment;

    ExtraFeeDateSetListener(DepositEditContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is passed as is, since GregorianCalendar also counts months from 0.
        GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        fragment.editValue.accountDeposit.extraFeeDate = new Date(calendar.getTimeInMillis());
        fragment.refreshFeeDate();
    }
}
