/*
 * Orders label groups by getSum() from largest to smallest, using Double.compare with the operands
 * swapped; a null argument ties.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.summary.LabelGroup;

import java.util.Comparator;

public class TotalComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        LabelGroup first = (LabelGroup) obj1;
        LabelGroup second = (LabelGroup) obj2;
        return compareTotals(first, second);
    }

    public int compareTotals(LabelGroup first, LabelGroup second) {
        if (first == null || second == null) {
            return 0;
        }
        // For sums 3.0 and 8.0 this returns a positive value, so 8.0 sorts first.
        return Double.compare(second.getSum(), first.getSum());
    }

}
