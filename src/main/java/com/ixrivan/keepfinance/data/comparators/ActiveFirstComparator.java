/*
 * Orders balance entries so non-fake entries whose hasAccounts() is true come first, then the
 * other non-fake ones, with fake entries last. Within each group entries compare equal, so a
 * stable sort keeps their input order.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.summary.CustomBalanceEntry;

import java.util.Comparator;

public class ActiveFirstComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        CustomBalanceEntry first = (CustomBalanceEntry) obj1;
        CustomBalanceEntry second = (CustomBalanceEntry) obj2;
        return compareActiveFlags(first, second);
    }

    public int compareActiveFlags(CustomBalanceEntry first, CustomBalanceEntry second) {
        if (first == null || second == null) {
            return 0;
        }
        // Fake entries sort last, and two fakes tie.
        if (first.isFake) {
            return second.isFake ? 0 : 1;
        }
        if (second.isFake) {
            return -1;
        }
        // Only hasAccounts() splits non-fake entries; when both answers match, the code below
        // returns 0 either way.
        if (first.hasAccounts() && !second.hasAccounts()) {
            return -1;
        } else if (!first.hasAccounts() && second.hasAccounts()) {
            return 1;
        } else {
            if (first.hasAccounts() && second.hasAccounts()) {
                return 0;
            }
            return 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

}
