/*
 * Describes one kind of statistics for a wallet over a range from begin to end, split into the
 * sub-periods that DatePeriod.periodsInRange gives for that wallet. Callers add PeriodStatistics
 * entries. createEntry then builds an aggregate entry whose figures for each period are the sums
 * across the added entries. isAllFlagged reports whether every added entry is fully flagged.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.BaseNameEntry;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;

import java.util.ArrayList;
import java.util.Date;

public class WalletStatistics extends AbstractEntry {
    private String name;
    private StatisticsKind kind;
    private Wallet wallet;
    private ArrayList<PeriodStatistics> entries;

    public Wallet getWallet() {
        return wallet;
    }

    private ArrayList<DatePeriod> periods;
    private DatePeriod period;

    public enum StatisticsKind {
        Profits,
        Outcomes,
        Credits,
        Deposits
    }

    public WalletStatistics(Wallet wallet, Date begin, Date end, String name, StatisticsKind kind) {
        this.name = name;
        this.kind = kind;
        this.wallet = wallet;
        period = new DatePeriod(begin, end);
        entries = new ArrayList<>();
        periods = DatePeriod.periodsInRange(wallet, begin, end);
    }

    public void addEntry(PeriodStatistics statistics) {
        entries.add(statistics);
    }

    public ArrayList<DatePeriod> getPeriods() {
        return periods;
    }

    public DatePeriod getPeriod() {
        return period;
    }

    public PeriodStatistics createEntry(Wallet wallet, String name, Currency currency,int color, ChildKindEnum childKind) {
        BaseNameEntry entry = new BaseNameEntry(name,currency,color);
        PeriodStatistics expenditureStatistics = new PeriodStatistics(entry, kind, period);
        // Walks the periods from last to first, so the new entry's list runs in reverse period
        // order. For each period it sums the cumulative and plain amounts of every entry that has
        // that period; entries without it add nothing. Example: cumulative amounts of 50 and 20
        // give 70. The aggregate is returned but not added to entries.
        for (int i = periods.size() - 1; i >= 0; i--) {
            DatePeriod p = periods.get(i);
            PeriodEntry newPE = new PeriodEntry(wallet, childKind, entry, p);
            double cumulSum = 0;
            double sum = 0;
            for (PeriodStatistics e : entries) {
                PeriodEntry pe = e.findPeriod(p);
                if (pe != null) {
                    cumulSum += pe.getCumulativeAmount();
                    sum += pe.getAmount();
                }
            }
            newPE.setCumulativeAmount(cumulSum);
            newPE.setAmount(sum);
            expenditureStatistics.addPeriod(newPE);
        }
        return expenditureStatistics;
    }

    public ArrayList<PeriodStatistics> getEntries() {
        return entries;
    }

    public boolean isAllFlagged() {
        // True when there are no entries; otherwise the loop stops at the first entry that is not
        // fully flagged.
        boolean flagged = entries.size() == 0;
        if (!flagged) {
            for (PeriodStatistics entry : entries) {
                flagged = entry.isAllFlagged();
                if (!flagged) {
                    break;
                }
            }
        }
        return flagged;
    }

    @Override
    public void setDataFrom(AbstractEntry source) { }

    public String getName() {
        return name;
    }

}
