/*
 * Date picker callback that stores the chosen day as the credit pay date, then recalculates the
 * credit and redraws the pay date.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Date;
import java.util.GregorianCalendar;

class PayDateListener implements DatePickerDialog.OnDateSetListener {
    private final AccountCreditAdditionalFragment fragment;

    PayDateListener(AccountCreditAdditionalFragment accountCreditFragment) {
        this.fragment = accountCreditFragment;
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // The GregorianCalendar constructor takes the month zero-based, with 0 as January, and
        // sets the time to midnight in the default time zone.
        GregorianCalendar cal = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        fragment.entry.accountCredit.payDate = new Date(cal.getTimeInMillis());
        // payDate is written before this call, so the recalculation sees the new date.
        fragment.recalculateCredit();
        fragment.refreshPayAt();
    }
}
