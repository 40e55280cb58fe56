/*
 * Holds one budget plan's planned and actual amounts and turns them into display strings. The
 * amounts are formatted with the plan's currency. It also derives the absolute difference and the
 * whole-number percent change between them, and getChangeText joins these two.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.BudgetPlanCurrent;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.util.StringHelper;

public class BudgetPlanStats {
    private BudgetPlanCurrent budgetPlanCurrent;
    private double planned;
    private double actual;
    private String plannedTitle;
    private String unit;

    public BudgetPlanStats(BudgetPlanCurrent budgetPlanCurrent, double planned, double actual, String plannedTitle, String unit) {
        this.budgetPlanCurrent = budgetPlanCurrent;
        this.planned = planned;
        this.actual = actual;
        this.plannedTitle = plannedTitle;
        this.unit = unit;
    }

    /**
     * Returns the gap without a sign: for planned 200 and actual 150 it gives 50, the same as for
     * actual 250.
     */
    public double getDifference() {
        return Math.abs(actual - planned);
    }

    /**
     * The int cast cuts toward zero: actual 250 against planned 200 gives 125 - 100 = 25, and
     * actual 199 gives -0.5, which becomes 0. A zero plan returns 0 rather than dividing by zero.
     */
    public int getPercentChange() {
        int percent = 0;
        if (planned != 0) {
            percent = (int) ((actual / planned * 100) - 100);
        }
        return percent;
    }

    public String getActualText() {
        return BalanceFormatter.formatAmount(actual, budgetPlanCurrent.budgetPlan.currency);
    }

    public String getPlannedText() {
        return BalanceFormatter.formatAmount(planned, budgetPlanCurrent.budgetPlan.currency) + " " + unit;
    }

    /**
     * "+" is added only when the percent is 0 or more, so planned 200 and actual 250 give "+", the
     * formatted 25, then the formatted 50 in parentheses.
     */
    public String getChangeText() {
        int percent = getPercentChange();
        String remaining = BalanceFormatter.formatAmount(getDifference(), budgetPlanCurrent.budgetPlan.currency);
        return (percent >= 0 ? "+" : "") + StringHelper.formatPercent(percent) + "(" + remaining + ")";
    }


}
