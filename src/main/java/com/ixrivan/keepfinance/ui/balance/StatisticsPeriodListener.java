/*
 * Receives the range picked for one account's statistics, wraps both ends in a DatePeriod and has
 * the fragment open the all-operations screen for that account and period.
 */
package com.ixrivan.keepfinance.ui.balance;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.summary.DatePeriod;
import com.ixrivan.keepfinance.ui.callbacks.DateRangeListener;

import java.util.Date;

class StatisticsPeriodListener implements DateRangeListener {
    private final BalanceListFragment fragment;
    private final Account account;

    public StatisticsPeriodListener(BalanceListFragment fragment, Account account) {
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public void onDateRangeChanged(Date from, Date to) {
        fragment.showStatistics(account, new DatePeriod(from, to));
    }
}
