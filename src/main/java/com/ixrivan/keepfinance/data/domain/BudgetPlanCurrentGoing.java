/*
 * Holds one wallet's budget period from startAt to endAt and the BudgetPlanCurrent entries added
 * to it, kept in one list that every lookup scans from the front. Entries enter only through
 * addBudgetPlanCurrent and leave only as a copy through getBudgetPlanCurrents.
 * canTakeBalanceFromPrevMonth combines three things: the taken flag, the previousExists flag set
 * from outside, and whether any entry's plan takes a delta from the previous month.
 */
package com.ixrivan.keepfinance.data.domain;

import java.util.ArrayList;
import java.util.Date;

public class BudgetPlanCurrentGoing extends AbstractEntry {

    /**
     * The id-carrying form; both constructors start the list empty, so lookups never meet a null
     * list.
     */
    public BudgetPlanCurrentGoing(int id,
                                  Wallet wallet,
                                  Date startAt,
                                  Date endAt,
                                  boolean isTookFromPreviousMonth) {
        setId(id);
        this.wallet = wallet;
        this.startAt = startAt;
        this.endAt = endAt;
        this.isTookFromPreviousMonth = isTookFromPreviousMonth;
        budgetPlanCurrents = new ArrayList<>();
    }

    public BudgetPlanCurrentGoing(Wallet wallet,
                                  Date startAt,
                                  Date endAt,
                                  boolean isTookFromPreviousMonth) {
        this.wallet = wallet;
        this.startAt = startAt;
        this.endAt = endAt;
        this.isTookFromPreviousMonth = isTookFromPreviousMonth;
        budgetPlanCurrents = new ArrayList<>();
    }

    public Wallet wallet;
    public Date startAt;
    public Date endAt;
    public boolean isTookFromPreviousMonth;
    /**
     * No constructor sets this, so it stays false until assigned, and canTakeBalanceFromPrevMonth
     * stays false with it.
     */
    public boolean previousExists;

    private ArrayList<BudgetPlanCurrent> budgetPlanCurrents;

    /**
     * The list is copied shallowly, so the new list holds the same entry objects. previousExists
     * is not copied and keeps its current value.
     */
    @Override
    public void setDataFrom(AbstractEntry src) {
        BudgetPlanCurrentGoing budgetPlanCurrentGoing = (BudgetPlanCurrentGoing) src;
        wallet = budgetPlanCurrentGoing.wallet;
        startAt = budgetPlanCurrentGoing.startAt;
        endAt = budgetPlanCurrentGoing.endAt;
        isTookFromPreviousMonth = budgetPlanCurrentGoing.isTookFromPreviousMonth;
        if (budgetPlanCurrentGoing.budgetPlanCurrents != null)
            budgetPlanCurrents = new ArrayList<>(budgetPlanCurrentGoing.budgetPlanCurrents);
        else budgetPlanCurrents = new ArrayList<>();
    }

    /**
     * Returns the first entry whose plan passes isSameEntry, or null. addBudgetPlanCurrent does
     * not refuse duplicates, so an earlier match hides a later one.
     */
    public BudgetPlanCurrent findBudgetPlanCurrent(BudgetPlan budgetPlan) {
        for (BudgetPlanCurrent budgetPlanCurrent : budgetPlanCurrents) {
            if (budgetPlanCurrent.budgetPlan.isSameEntry(budgetPlan))

                return budgetPlanCurrent;
        }
        return null;
    }

    /**
     * Returns true at the first entry whose plan has shouldTakeFromPreviousMonth; an empty list
     * gives false.
     */
    public boolean hasBudgetsThatTakeDeltaFromPrevious() {
        boolean res = false;
        for (BudgetPlanCurrent budgetPlanCurrent : budgetPlanCurrents) {
            if (budgetPlanCurrent.budgetPlan.shouldTakeFromPreviousMonth) return true;
        }
        return res;
    }

    /**
     * Hands out a new list, so adding to or removing from the result leaves this period's entries
     * unchanged.
     */
    public ArrayList<BudgetPlanCurrent> getBudgetPlanCurrents() {
        return new ArrayList<>(budgetPlanCurrents);
    }

    public boolean canTakeBalanceFromPrevMonth() {
        return !isTookFromPreviousMonth
                && previousExists
                && hasBudgetsThatTakeDeltaFromPrevious();
    }

    public void addBudgetPlanCurrent(BudgetPlanCurrent budgetPlanCurrent) {
        budgetPlanCurrents.add(budgetPlanCurrent);
    }

    /**
     * Matches on the plan's id, while findBudgetPlanCurrentById matches the entry's own id.
     */
    public BudgetPlanCurrent findBudgetPlanCurrentByPlanId(int planId) {
        for (BudgetPlanCurrent cur : budgetPlanCurrents) {
            if (cur.budgetPlan.getId() == planId)
                return cur;
        }
        return null;
    }

    public BudgetPlanCurrent findBudgetPlanCurrentById(int id) {
        for (BudgetPlanCurrent cur : budgetPlanCurrents) {
            if (cur.getId() == id)
                return cur;
        }
        return null;
    }

    public boolean hasBudget() {
        return budgetPlanCurrents.size() > 0;
    }
}
