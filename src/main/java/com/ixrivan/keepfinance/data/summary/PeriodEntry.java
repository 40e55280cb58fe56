/*
 * Carries the figures of one date period for a wallet and, optionally, for one named child entry
 * and its kind. The amount and cumulative amount are set from outside. PeriodStatistics sums
 * cumulative amounts, reads the plain amount of its last entry and leaves out flagged entries.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconCurrencyEntry;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;

public class PeriodEntry extends AbstractEntry {
    /**
     * Both amounts start at zero until they are set.
     */
    private double cumulativeAmount;
    private double amount;
    /**
     * When set, getSumExcludingFlagged in PeriodStatistics skips this entry, and its isAllFlagged
     * can then report true.
     */
    private boolean flagged;

    private AbstractNameIconCurrencyEntry child;
    private ChildKindEnum childKind;

    private Wallet wallet;
    private DatePeriod period;

    public PeriodEntry(Wallet wallet, ChildKindEnum childKind, AbstractNameIconCurrencyEntry child, DatePeriod period) {
        this.wallet = wallet;
        this.childKind = childKind;
        this.child = child;
        this.period = period;
    }

    /**
     * Creates an entry known by id, with no child or kind; both stay null until setChild and
     * setChildKind are called.
     */
    public PeriodEntry(int id, Wallet wallet, DatePeriod period) {
        setId(id);
        this.wallet = wallet;
        this.period = period;
    }

    public AbstractNameIconCurrencyEntry getChild() {
        return child;
    }

    @Override
    public void setDataFrom(AbstractEntry source) { }

    public DatePeriod getPeriod() {
        return period;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getCumulativeAmount() {
        return cumulativeAmount;
    }

    public void setCumulativeAmount(double cumulativeAmount) {
        this.cumulativeAmount = cumulativeAmount;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public ChildKindEnum getChildKind() {
        return childKind;
    }

    public void setChildKind(ChildKindEnum childKind) {
        this.childKind = childKind;
    }

    public void setChild(AbstractNameIconCurrencyEntry child) {
        this.child = child;
    }
}
