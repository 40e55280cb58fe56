/*
 * Puts budget plans with isSwitchedOn set ahead of those where it is clear. Plans with the same
 * flag compare equal, so a stable sort leaves them in input order, and a null argument also ties.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.domain.BudgetPlan;

import java.util.Comparator;

public class BudgetPlanComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        BudgetPlan first = (BudgetPlan) obj1;
        BudgetPlan second = (BudgetPlan) obj2;
        return comparePlans(first, second);
    }

    public int comparePlans(BudgetPlan first, BudgetPlan second) {
        if (first == null || second == null) {
            return 0;
        }
        if (first.isSwitchedOn && !second.isSwitchedOn) {
            return -1;
        } else if (!first.isSwitchedOn && second.isSwitchedOn) {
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
