/*
 * Holds what one budget plan spent today, this week and this month, and compares those figures
 * with the plan's limits. Day and week limits come from the BudgetPlan, while the month limit is
 * the BudgetPlanCurrent's currentMonthPlan. getMonthAvailable can also consult a
 * BudgetPlanCurrentGoing passed to setGoing; without one, the plan's own monthPlan is used.
 */
package com.ixrivan.keepfinance.data.summary;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.BudgetPlanCurrent;
import com.ixrivan.keepfinance.data.domain.BudgetPlanCurrentGoing;

public class BudgetPlanState extends AbstractEntry {
    public BudgetPlanCurrent budgetPlanCurrent;
    public double daySpent;
    public double weekSpent;
    public double monthSpent;
    public boolean takeFromPreviousMonth;
    public double carryOver;


    public BudgetPlanState(BudgetPlanCurrent budgetPlanCurrent, double daySpent, double weekSpent, double monthSpent) {
        this.budgetPlanCurrent = budgetPlanCurrent;
        this.daySpent = daySpent;
        this.weekSpent = weekSpent;
        this.monthSpent = monthSpent;
        takeFromPreviousMonth = budgetPlanCurrent.budgetPlan.shouldTakeFromPreviousMonth;
        // The value -1 is set here and is otherwise only copied by setDataFrom.
        carryOver = -1;
    }

    public boolean isDayExceeded() {
        if (budgetPlanCurrent.budgetPlan.hasPlanForDay()) {
            // A limit counts as exceeded only when spending is strictly above it; spending equal
            // to the limit is not exceeded.
            return daySpent > budgetPlanCurrent.budgetPlan.dayPlan;
        }
        return false;
    }

    public boolean isWeekExceeded() {
        if (budgetPlanCurrent.budgetPlan.hasPlanForWeek()) {
            return weekSpent > budgetPlanCurrent.budgetPlan.weekPlan;
        }
        return false;
    }

    public boolean isMonthExceeded() {
        if (budgetPlanCurrent.hasMonthPlan()) {
            return monthSpent > budgetPlanCurrent.currentMonthPlan;
        }
        return false;
    }

    public boolean isExceeded() {
        return isDayExceeded() || isWeekExceeded() || isMonthExceeded();
    }

    public double monthLeft() {
        return budgetPlanCurrent.currentMonthPlan - monthSpent;
    }

    public double weekLeft() {
        return budgetPlanCurrent.budgetPlan.weekPlan - weekSpent;
    }

    public double dayLeft() {
        return budgetPlanCurrent.budgetPlan.dayPlan - daySpent;
    }

    public double getMonthAvailable() {
        // Starts from the plan's fixed monthPlan. It switches to the current month plan found
        // through going when setGoing was called and a match by plan id exists.
        double monthError = budgetPlanCurrent.budgetPlan.monthPlan;
        if (going != null) {
            BudgetPlanCurrent current=going.findBudgetPlanCurrentByPlanId(budgetPlanCurrent.budgetPlan.getId());
            if (current!=null){
                monthError=current.currentMonthPlan;
            }
        }
        // With carry-over, the amount left this month is added and the result is floored at zero.
        // Example: a limit of 500 with currentMonthPlan 500 and 600 spent gives 500 + (500 - 600)
        // = 400; with 1200 spent it gives -200, which is returned as 0.
        if (takeFromPreviousMonth) {
            double d = monthError + monthLeft();
            if (d < 0) {
                d = 0;
            }
            return d;
        }
        return monthError;
    }

    /**
     * Reports only the first exceeded period, checked in the order day, week, month; returns null
     * when none is exceeded.
     */
    public BudgetPlanStats getExceededInfo(Context context) {
        if (isDayExceeded()) {
            return createInfo(context, daySpent, budgetPlanCurrent.budgetPlan.dayPlan, R.string.days_short);
        } else if (isWeekExceeded()) {
            return createInfo(context, weekSpent, budgetPlanCurrent.budgetPlan.weekPlan, R.string.week_short);
        } else if (isMonthExceeded()) {
            return createInfo(context, monthSpent, budgetPlanCurrent.currentMonthPlan, R.string.month_short);
        }
        return null;
    }

    private BudgetPlanStats createInfo(Context context, double error, double n, int string) {
        // The limit is passed before the spent amount, followed by the wallet's currency symbol
        // and the localized short period label.
        return new BudgetPlanStats(budgetPlanCurrent, n, error, budgetPlanCurrent.budgetPlan.wallet.walletSettings.currency.symbol, context.getString(string));
    }

    @Override
    public void setDataFrom(AbstractEntry source) {
        BudgetPlanState entry = (BudgetPlanState) source;
        budgetPlanCurrent = entry.budgetPlanCurrent;
        daySpent = entry.daySpent;
        weekSpent = entry.weekSpent;
        monthSpent = entry.monthSpent;
        takeFromPreviousMonth = entry.takeFromPreviousMonth;
        carryOver = entry.carryOver;
    }

    private BudgetPlanCurrentGoing going;

    public void setGoing(BudgetPlanCurrentGoing going) {
        this.going = going;
    }
}
