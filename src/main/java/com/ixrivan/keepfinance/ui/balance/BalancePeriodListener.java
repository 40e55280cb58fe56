/*
 * Receives the range picked for one account's balance-change report, wraps both ends in a
 * DatePeriod and hands them to the fragment, which builds the report dialog.
 */
package com.ixrivan.keepfinance.ui.balance;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.summary.DatePeriod;
import com.ixrivan.keepfinance.ui.callbacks.DateRangeListener;

import java.util.Date;

class BalancePeriodListener implements DateRangeListener {
    private final BalanceListFragment fragment;
    private final Account account;

    public BalancePeriodListener(BalanceListFragment fragment, Account account) {
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public void onDateRangeChanged(Date from, Date to) {
        fragment.showReport(account, new DatePeriod(from, to));
    }
}
