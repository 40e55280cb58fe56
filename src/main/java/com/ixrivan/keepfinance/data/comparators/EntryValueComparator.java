/*
 * Sorts period summaries by getBalance() from highest to lowest, so balances 50 and 120 come out
 * as 120, 50. Equal balances and null arguments compare equal.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.summary.AccountPeriodSummary;

import java.util.Comparator;

public class EntryValueComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        AccountPeriodSummary first = (AccountPeriodSummary) obj1;
        AccountPeriodSummary second = (AccountPeriodSummary) obj2;
        return compareEntries(first, second);
    }

    public int compareEntries(AccountPeriodSummary first, AccountPeriodSummary second) {
        if (first == null || second == null) {
            return 0;
        }
        // Returning 1 when the first balance is smaller reverses natural order, and comparing with
        // < and > keeps the sign right without subtracting.
        if (first.getBalance() < second.getBalance()) {
            return 1;
        } else if (first.getBalance() > second.getBalance()) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

}
