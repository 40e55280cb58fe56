/*
 * Turns the day chosen in the date picker into a Date and asks the fragment to show the bound
 * account's balance on that day.
 */
package com.ixrivan.keepfinance.ui.balance;

import com.ixrivan.keepfinance.data.domain.Account;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Date;
import java.util.GregorianCalendar;

class BalanceDatePickerListener implements DatePickerDialog.OnDateSetListener {
    private final BalanceListFragment fragment;
    private final Account account;

    public BalanceDatePickerListener(BalanceListFragment fragment, Account account) {
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The month is passed straight through as GregorianCalendar's zero-based month, and the
        // time is local midnight of that day.
        GregorianCalendar gc = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        Date date = new Date(gc.getTimeInMillis());
        fragment.showBalanceOnDate(account, date);
    }
}
