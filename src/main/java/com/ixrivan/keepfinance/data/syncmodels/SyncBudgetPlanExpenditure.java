/*
 * Join record tying one budget plan to one expenditure, each by id and uuid.
 */
package com.ixrivan.keepfinance.data.syncmodels;

public class SyncBudgetPlanExpenditure extends SyncAbstractEntry {
    public int budgetPlanId;
    public int expenditureId;

    public String budgetPlanUuid;
    public String expenditureUuid;
}
