/*
 * Holds one budget plan and a list of amounts appended by addAmount; the list starts empty, and
 * only the plan is exposed through a getter.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.BudgetPlan;

import java.util.ArrayList;

public class BudgetPlanAmounts {
    private BudgetPlan budgetPlan;
    private ArrayList<Double> amounts;

    public BudgetPlanAmounts(BudgetPlan budgetPlan) {
        this.budgetPlan = budgetPlan;
        amounts = new ArrayList<>();
    }

    public void addAmount(double sum) {
        amounts.add(sum);
    }

    public BudgetPlan getBudgetPlan() {
        return budgetPlan;
    }
}
