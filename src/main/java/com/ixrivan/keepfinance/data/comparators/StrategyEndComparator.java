/*
 * Orders strategies by endAt from latest to earliest, because the operands of compareTo are
 * swapped; a null argument ties.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.domain.Strategy;

import java.util.Comparator;

public class StrategyEndComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        Strategy first = (Strategy) obj1;
        Strategy second = (Strategy) obj2;
        return compareEndDates(first, second);
    }

    public int compareEndDates(Strategy first, Strategy second) {
        if (first == null || second == null) {
            return 0;
        }
        // second.endAt is dereferenced directly, so it must not be null.
        return second.endAt.compareTo(first.endAt);
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

}
