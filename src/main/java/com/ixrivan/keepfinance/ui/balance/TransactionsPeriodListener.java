/*
 * Receives the range picked for one account's transactions, wraps both ends in a DatePeriod and
 * has the fragment build the saldo report dialog for that account and period.
 */
package com.ixrivan.keepfinance.ui.balance;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.summary.DatePeriod;
import com.ixrivan.keepfinance.ui.callbacks.DateRangeListener;

import java.util.Date;

class TransactionsPeriodListener implements DateRangeListener {
    private final BalanceListFragment fragment;
    private final Account account;

    public TransactionsPeriodListener(BalanceListFragment fragment, Account account) {
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public void onDateRangeChanged(Date from, Date to) {
        fragment.showTransactions(account, new DatePeriod(from, to));
    }
}
