/*
 * Orders Profit objects with fakes last and the rest by ascending getId(), so ids 9, 2, 5 become
 * 2, 5, 9. Fake pairs, equal ids and null arguments compare equal.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.domain.Profit;

import java.util.Comparator;

public class ProfitComparator implements Comparator {

    @Override
    public int compare(Object animal1, Object animal2) {
        Profit first = (Profit) animal1;
        Profit second = (Profit) animal2;
        return compareProfits(first, second);
    }

    public int compareProfits(Profit first, Profit second) {
        if (first == null || second == null) {
            return 0;
        }
        // Each fake check returns before the id comparison, so a fake's id never affects its
        // place.
        if (first.isFake) {
            return second.isFake ? 0 : 1;
        }
        if (second.isFake) {
            return -1;
        }
        if (first.getId() < second.getId()) {
            return -1;
        } else if (first.getId() > second.getId()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

}
