/*
 * Collects spending into running totals and per-plan amounts, and compares them with the planned
 * figures of a StrategyGroup. The first, second, third and fourth totals are measured against the
 * group's income, outcome, deposit and credit totals. Each comparison is given as a percent, as
 * the excess over 100 percent, and as an absolute difference. Amounts for budget plans are merged
 * so that each plan matched by isSameEntry has one BudgetPlanAmounts entry.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.BudgetPlan;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.util.NumberHelper;

import java.util.ArrayList;

public class BudgetSummary {

    /**
     * Supplies the planned income, outcome, deposit and credit totals and the currency that every
     * percent, excess and difference is measured against.
     */
    private StrategyGroup settings;

    /**
     * Holds one entry per distinct plan, kept in the order plans first appear; lookups scan the
     * list linearly.
     */
    private ArrayList<BudgetPlanAmounts> planEntries;
    /**
     * The four running totals start at zero and only change through addTotals, which adds to them
     * and never resets them.
     */
    private double firstTotal;
    private double secondTotal;
    private double thirdTotal;
    private double fourthTotal;

    public BudgetSummary(StrategyGroup settings) {
        this.settings = settings;
        this.planEntries = new ArrayList<>();
    }

    public void addToPlan(BudgetPlan plan, double amount) {
        findOrCreateEntry(plan).addAmount(amount);
    }

    /**
     * Callers can pass negative values to reduce a total, because each argument is added as given.
     */
    public void addTotals(double first, double second, double third, double fourth) {
        firstTotal += first;
        secondTotal += second;
        thirdTotal += third;
        fourthTotal += fourth;
    }

    public StrategyGroup getSettings() {
        return settings;
    }

    /**
     * Reuses the first entry whose plan isSameEntry reports as matching, so repeated calls for the
     * same plan accumulate into one entry; otherwise a new entry is appended.
     */
    private BudgetPlanAmounts findOrCreateEntry(BudgetPlan plan) {
        for (BudgetPlanAmounts entry : planEntries) {
            if (entry.getBudgetPlan().isSameEntry(plan))
                return entry;
        }

        BudgetPlanAmounts result = new BudgetPlanAmounts(plan);
        planEntries.add(result);
        return result;
    }

    public double getFirstPercent() {
        return NumberHelper.percentageOf(getFirstTotal(), settings.getTotalIncome());
    }

    public double getSecondPercent() {
        return NumberHelper.percentageOf(getSecondTotal(), settings.getTotalOutcome());
    }

    public double getThirdPercent() {
        return NumberHelper.percentageOf(getThirdTotal(), settings.getTotalDeposit());
    }

    public double getFourthPercent() {
        return NumberHelper.percentageOf(getFourthTotal(), settings.getTotalCredits());
    }

    /**
     * Returns 0 rather than -100 when nothing was planned and nothing was spent, so an empty
     * category does not show as fully underused; otherwise a percent of 120 gives an excess of 20.
     */
    public double getFirstExcess() {
        if (settings.getTotalIncome() == 0 && getFirstPercent() == 0) return 0;
        return getFirstPercent() - 100;
    }

    public double getSecondExcess() {
        if (settings.getTotalOutcome() == 0 && getSecondPercent() == 0) return 0;
        return getSecondPercent() - 100;
    }

    public double getThirdExcess() {
        if (settings.getTotalDeposit() == 0 && getThirdPercent() == 0) return 0;
        return getThirdPercent() - 100;
    }

    public double getFourthExcess() {
        if (settings.getTotalCredits() == 0 && getFourthPercent() == 0) return 0;
        return getFourthPercent() - 100;
    }

    public double getFirstTotal() {
        return firstTotal;
    }

    /**
     * Positive when the collected total is above plan, for example 1200 collected against 1000
     * planned gives 200.
     */
    public double getFirstDifference() {
        return firstTotal - settings.getTotalIncome();
    }

    public double getSecondDifference() {
        return secondTotal - settings.getTotalOutcome();
    }

    public double getThirdDifference() {
        return thirdTotal - settings.getTotalDeposit();
    }

    public double getFourthDifference() {
        return fourthTotal - settings.getTotalCredits();
    }

    public Currency getCurrency() {
        return settings.getCurrency();
    }

    public double getSecondTotal() {
        return secondTotal;
    }

    public double getThirdTotal() {
        return thirdTotal;
    }

    public double getFourthTotal() {
        return fourthTotal;
    }
}
