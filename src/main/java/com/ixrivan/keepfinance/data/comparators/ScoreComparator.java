/*
 * Orders period statistics by getAmount() from largest to smallest; a null argument ties.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.summary.PeriodStatistics;

import java.util.Comparator;

public class ScoreComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        PeriodStatistics first = (PeriodStatistics) obj1;
        PeriodStatistics second = (PeriodStatistics) obj2;
        return compareScores(first, second);
    }

    public int compareScores(PeriodStatistics first, PeriodStatistics second) {
        if (first == null || second == null) {
            return 0;
        }
        // Passing second before first reverses Double.compare, so 7.5 sorts before 2.0.
        // Double.compare also treats NaN as largest, which places it first here.
        return Double.compare(second.getAmount(), first.getAmount());
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

}
