/*
 * Links one budget plan to one expenditure by their int ids alone, with no object references.
 * setDataFrom copies only the two ids, and the setters let either side of the link be repointed.
 */
package com.ixrivan.keepfinance.data.domain;

public class BudgetPlanExpenditure extends AbstractEntry {
    private int budgetPlanId;
    private int expenditureId;

    public BudgetPlanExpenditure(int budgetPlanId, int expenditureId) {
        this.budgetPlanId = budgetPlanId;
        this.expenditureId = expenditureId;
    }

    @Override
    public void setDataFrom(AbstractEntry src) {
        BudgetPlanExpenditure other = (BudgetPlanExpenditure) src;
        this.budgetPlanId = other.budgetPlanId;
        this.expenditureId = other.expenditureId;
    }

    public int getExpenditureId() {
        return expenditureId;
    }

    public int getBudgetPlanId() {
        return budgetPlanId;
    }

    public void setBudgetPlanId(int budgetPlanId) {
        this.budgetPlanId = budgetPlanId;
    }

    public void setExpenditureId(int expenditureId) {
        this.expenditureId = expenditureId;
    }
}
