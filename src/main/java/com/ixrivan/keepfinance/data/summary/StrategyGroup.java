/*
 * Collects a wallet's strategies for one year and sums their planned figures, counting only the
 * strategies the user accepted. It also finds the strategy for a date period, adjusting a
 * same-month match in place, and sorts the strategies with StrategyEndComparator.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.comparators.StrategyEndComparator;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Strategy;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Collections;

public class StrategyGroup extends AbstractEntry {

    private Wallet wallet;
    private int year;
    private ArrayList<Strategy> strategies;

    /**
     * The list is stored by reference, so addStrategy and sortStrategies change the caller's list;
     * planType is kept as the value returned by getYear.
     */
    public StrategyGroup(ArrayList<Strategy> strategies, Wallet wallet, int planType) {
        this.strategies = strategies;
        this.wallet = wallet;
        this.year = planType;
    }

    public void addStrategy(Strategy st) {
        strategies.add(st);
    }

    public int getYear() {
        return year;
    }

    public ArrayList<Strategy> getStrategies() {
        return strategies;
    }

    public double getTotalBalance() {
        // Adds the planned outcome and planned credits of accepted strategies; income and deposit
        // are not part of this sum.
        return getTotalOutcome() + getTotalCredits();
    }

    public double getTotalIncome() {
        double result = 0;
        for (Strategy strategy : strategies) {
            // Strategies the user has not accepted are left out of every total.
            if (strategy.isUserAccepted) {
                result += strategy.planTotalIncome;
            }
        }
        return result;
    }

    public double getTotalOutcome() {
        double result = 0;
        for (Strategy strategy : strategies) {
            if (strategy.isUserAccepted) {
                result += strategy.planTotalOutcome;
            }
        }
        return result;
    }

    public double getTotalDeposit() {
        double result = 0;
        for (Strategy strategy : strategies) {
            if (strategy.isUserAccepted) {
                result += strategy.planTotalDeposit;
            }
        }
        return result;
    }

    public double getTotalCredits() {
        double result = 0;
        for (Strategy strategy : strategies) {
            if (strategy.isUserAccepted) {
                result += strategy.planTotalCredits;
            }
        }
        return result;
    }

    public Currency getCurrency() {
        return wallet.walletSettings.getCurrency();
    }

    public Strategy findStrategyFor(DatePeriod datePeriod) {
        for (Strategy item : strategies) {
            // A strategy whose startAt passes DateHelper.isSameDayOfMonth against the period start
            // is returned as is.
            if (DateHelper.isSameDayOfMonth(datePeriod.start, item.startAt)) return item;
            if (DateHelper.isSameMonth(datePeriod.start, item.startAt)) {
                // Otherwise a strategy in the same month is moved onto the period's start and end
                // and flagged isMetaUpdateOnly before it is returned; strategies are checked in
                // list order and the first hit wins.
                item.startAt = datePeriod.start;
                item.endAt = datePeriod.end;
                item.isMetaUpdateOnly = true;
                return item;
            }
        }
        return null;
    }

    public void sortStrategies() {
        if (strategies != null) {
            Collections.sort(strategies, new StrategyEndComparator());
        }
    }

    @Override
    public void setDataFrom(AbstractEntry abstractEntry) {

    }
}
