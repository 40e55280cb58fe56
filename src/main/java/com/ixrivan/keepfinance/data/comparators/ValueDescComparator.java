/*
 * Orders expenditure budgets by the spent field from largest to smallest; a null argument ties.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.summary.ExpenditureBudget;

import java.util.Comparator;

public class ValueDescComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        ExpenditureBudget first = (ExpenditureBudget) obj1;
        ExpenditureBudget second = (ExpenditureBudget) obj2;
        return compareValues(first, second);
    }

    public int compareValues(ExpenditureBudget first, ExpenditureBudget second) {
        if (first == null || second == null) {
            return 0;
        }
        // Swapped Double.compare operands give descending order, so spent 40 comes before 15. -0.0
        // counts as less than 0.0, and NaN sorts first.
        return Double.compare(second.spent, first.spent);
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

}
