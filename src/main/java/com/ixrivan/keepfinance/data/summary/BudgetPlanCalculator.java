/*
 * Turns the day, week and month groups of an OperationsListByDate into spending states for each
 * plan. The constructor builds three parallel BudgetPlanSpending lists from the same currents, so
 * index i names the same plan in each. calculate fills each list from its own group of operations
 * and zips them into BudgetPlanState objects kept in plans. The lookup methods read only that
 * stored result, so they find nothing until calculate has run with a budget present.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.BudgetPlan;
import com.ixrivan.keepfinance.data.domain.BudgetPlanCurrent;
import com.ixrivan.keepfinance.data.domain.BudgetPlanCurrentGoing;
import com.ixrivan.keepfinance.data.domain.enums.BudgetPlanKindEnum;
import com.ixrivan.keepfinance.log.FileLogger;

import java.util.ArrayList;

public class BudgetPlanCalculator {

    private BudgetPlanCurrentGoing going;

    private ArrayList<BudgetPlanSpending> spendingsByDay;
    private ArrayList<BudgetPlanSpending> spendingsByWeek;
    private ArrayList<BudgetPlanSpending> spendingsByMonth;

    /**
     * Result of the last calculate call, reset to null at its start and set only when fillPlans
     * finishes.
     */
    private ArrayList<BudgetPlanState> plans;

    public BudgetPlanCalculator(BudgetPlanCurrentGoing going) {
        this.going = going;
        loadBudgetPlanCurrents();
    }

    public ArrayList<BudgetPlanState> calculate(OperationsListByDate model, boolean b) {
        try {
            ArrayList<BudgetPlanState> states = new ArrayList<>();
            plans = null;
            // With no budget the result is an empty list, while plans stays null.
            if (!hasBudget()) return states;
            fillSpendings(model, b);
            fillPlans(states);
            return states;
        } catch (Exception e) {
            FileLogger.logException(e);
        }
        // Reached only after an exception was logged, so callers get null rather than an empty
        // list.
        return null;
    }

    private void fillPlans(ArrayList<BudgetPlanState> states) {
        int sizeDay = spendingsByDay.size();
        int sizeWeek = spendingsByWeek.size();
        int sizeMonth = spendingsByMonth.size();

        // The three lists are built from the same currents in the same order, so the shared bound
        // keeps index i on the same plan in each.
        for (int i = 0; i < sizeDay && i < sizeWeek && i < sizeMonth; i++) {
            BudgetPlanCurrent budgetPlanCurrent = spendingsByDay.get(i).getBudgetPlanCurrent();
            double day = spendingsByDay.get(i).getTotal();
            // Totals are cumulative: week adds today's total to the total for yesterday and this
            // week, and month adds that week figure to the month group. Example: day 10, week
            // group 30 and month group 100 give 10, 40 and 140.
            double week = spendingsByWeek.get(i).getTotal() + day;
            double month = spendingsByMonth.get(i).getTotal() + week;
            BudgetPlanState state = new BudgetPlanState(budgetPlanCurrent, day, week, month);
            states.add(state);
        }

        plans = states;
    }

    public boolean hasBudget() {
        return going.hasBudget();
    }

    private void fillSpendings(OperationsListByDate model, boolean b) {
        applyOperations(spendingsByDay, model.todayItems);
        // A new list joins yesterday's and this week's items into one group without changing the
        // model's own lists.
        ArrayList<OperationTreeItem> week = new ArrayList<>(model.yesterdayItems);
        week.addAll(model.thisWeekItems);
        applyOperations(spendingsByWeek, week);
        // The flag picks the month group: olderItems when true, thisMonthItems when false.
        applyOperations(spendingsByMonth, b ? model.olderItems : model.thisMonthItems);
    }

    private void applyOperations(ArrayList<BudgetPlanSpending> list, ArrayList<OperationTreeItem> operations) {
        for (BudgetPlanSpending spending : list) {
            spending.calculate(operations);
        }
    }

    private void loadBudgetPlanCurrents() {
        try {
            ArrayList<BudgetPlanCurrent> currents = going.getBudgetPlanCurrents();
            // The lists are only created when currents is non-null, and each one gets its own
            // BudgetPlanSpending objects, so the three hold separate totals.
            if (currents != null) {
                spendingsByDay = new ArrayList<>();
                createSpendings(currents, spendingsByDay);
                spendingsByWeek = new ArrayList<>();
                createSpendings(currents, spendingsByWeek);
                spendingsByMonth = new ArrayList<>();
                createSpendings(currents, spendingsByMonth);
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    private void createSpendings(ArrayList<BudgetPlanCurrent> currents, ArrayList<BudgetPlanSpending> list) {
        for (BudgetPlanCurrent current : currents) {
            BudgetPlanSpending spending = new BudgetPlanSpending(current);
            list.add(spending);
        }
    }

    public ArrayList<BudgetPlanState> getPlans() {
        return plans;
    }

    /**
     * Returns the first state whose plan isSameEntry the given plan, or null.
     */
    public BudgetPlanState findPlan(BudgetPlan plan) {
        if (plans != null) {
            for (BudgetPlanState state : plans) {
                if (state.budgetPlanCurrent.budgetPlan.isSameEntry(plan)) {
                    return state;
                }
            }
        }
        return null;
    }

    public ArrayList<BudgetPlanState> getExceededPlans() {
        ArrayList<BudgetPlanState> states = new ArrayList<>();
        if (plans != null) {
            for (BudgetPlanState state : plans) {
                if (state.isExceeded()) {
                    states.add(state);
                }
            }
        }
        return states;
    }

    /**
     * Keeps every exceeded state plus every User-kind plan, in stored order.
     */
    public ArrayList<BudgetPlanState> getPlansToShow() {
        ArrayList<BudgetPlanState> states = new ArrayList<>();
        if (plans != null) {
            for (BudgetPlanState state : plans) {
                if (state.isExceeded() || (state.budgetPlanCurrent.budgetPlan.planKind ==
                        BudgetPlanKindEnum.User)) {
                    states.add(state);
                }
            }
        }
        return states;
    }

    public BudgetPlanCurrentGoing getGoing() {
        return going;
    }

    public BudgetPlanState getSystemPlan() {
        if (plans != null) {
            for (BudgetPlanState state : plans) {
                if (state.budgetPlanCurrent.budgetPlan.planKind==BudgetPlanKindEnum.System){
                    return state;
                }
            }
        }
        return null;
    }
}
