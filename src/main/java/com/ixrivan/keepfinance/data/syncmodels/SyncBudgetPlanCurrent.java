/*
 * Links a budget plan to a SyncBudgetPlanCurrentGoing record, holding the plan's current month
 * amount and its delta from the previous plan.
 */
package com.ixrivan.keepfinance.data.syncmodels;

public class SyncBudgetPlanCurrent extends SyncAbstractEntry {
    public int budgetPlanId;
    public double currentMonthPlan;
    public double deltaFromPreviousPlan;
    public int budgetPlanCurrentGoingId;

    public String budgetPlanUuid;
    public String budgetPlanCurrentGoingUuid;
}
