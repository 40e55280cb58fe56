/*
 * Orders strategy groups by getYear() from highest to lowest; a null argument ties with anything.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.summary.StrategyGroup;

import java.util.Comparator;

public class RatioDescComparator implements Comparator {

    /**
     * The raw Comparator passes Objects, so an element that is not a StrategyGroup throws
     * ClassCastException on the cast.
     */
    @Override
    public int compare(Object obj1, Object obj2) {
        StrategyGroup first = (StrategyGroup) obj1;
        StrategyGroup second = (StrategyGroup) obj2;
        return compareRatios(first, second);
    }

    public int compareRatios(StrategyGroup first, StrategyGroup second) {
        if (first == null || second == null) {
            return 0;
        }
        // Highest getYear() first, e.g. 3 before 1. Equal years compare equal and keep
        // input order under a stable sort.
        if (first.getYear() < second.getYear()) {
            return 1;
        } else if (first.getYear() > second.getYear()) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Inherits Object.equals, so two instances are equal only when they are the same object.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

}
