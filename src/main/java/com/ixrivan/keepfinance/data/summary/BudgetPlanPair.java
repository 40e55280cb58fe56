/*
 * Pairs a SummaryBuilder with PeriodData as an AbstractEntry; setDataFrom copies nothing from the
 * source.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;

public class BudgetPlanPair extends AbstractEntry {
    public SummaryBuilder first;
    public PeriodData second;

    public BudgetPlanPair(SummaryBuilder first, PeriodData second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void setDataFrom(AbstractEntry source) {

    }
}
