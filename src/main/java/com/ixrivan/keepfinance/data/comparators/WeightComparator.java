/*
 * Orders profit summaries by their sum field from largest to smallest; a null argument ties.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.summary.ProfitSummary;

import java.util.Comparator;

public class WeightComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        ProfitSummary first = (ProfitSummary) obj1;
        ProfitSummary second = (ProfitSummary) obj2;
        return compareWeights(first, second);
    }

    public int compareWeights(ProfitSummary first, ProfitSummary second) {
        if (first == null || second == null) {
            return 0;
        }
        // Swapping the operands of Double.compare gives descending order, so sums 5.0 and 12.0
        // come out as 12.0, 5.0.
        return Double.compare(second.sum, first.sum);
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

}
