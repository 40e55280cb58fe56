/*
 * Current-period figures of a BudgetPlan: the month plan in force and the change from the previous
 * plan, linked to a BudgetPlanCurrentGoing record. setDataFrom copies every field except the id,
 * sharing the plan and BudgetPlanCurrentGoing references.
 */
package com.ixrivan.keepfinance.data.domain;

public class BudgetPlanCurrent extends AbstractEntry {

    public BudgetPlan budgetPlan;
    public BudgetPlanCurrentGoing budgetPlanCurrentGoing;
    public double currentMonthPlan;
    public double deltaFromPreviousPlan;

    /**
     * Month plan and delta start at 0, so hasMonthPlan is false until they are set.
     */
    public BudgetPlanCurrent(BudgetPlan budgetPlan, BudgetPlanCurrentGoing budgetPlanCurrentGoing) {
        super();
        this.budgetPlan = budgetPlan;
        this.budgetPlanCurrentGoing = budgetPlanCurrentGoing;
    }

    public BudgetPlanCurrent(int id, BudgetPlan budgetPlan, BudgetPlanCurrentGoing budgetPlanCurrentGoing, double currentMonthPlan, double deltaFromPreviousPlan) {
        super();
        this.setId(id);
        this.budgetPlan = budgetPlan;
        this.budgetPlanCurrentGoing = budgetPlanCurrentGoing;
        this.currentMonthPlan = currentMonthPlan;
        this.deltaFromPreviousPlan = deltaFromPreviousPlan;
    }

    /**
     * Only a plan above zero counts, so 0 or a negative value means no month plan.
     */
    public boolean hasMonthPlan() {
        return currentMonthPlan>0;
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {
        BudgetPlanCurrent item=(BudgetPlanCurrent) entry;
        this.budgetPlan=item.budgetPlan;
        this.budgetPlanCurrentGoing=item.budgetPlanCurrentGoing;
        this.currentMonthPlan = item.currentMonthPlan;
        this.deltaFromPreviousPlan = item.deltaFromPreviousPlan;
    }
}
