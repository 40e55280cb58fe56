/*
 * Gathers a sequence of PeriodEntry objects for one named entry and statistic kind, and derives
 * figures from them. Entries are kept in the order addPeriod receives them. Depending on
 * useDayTotal, getAmount returns either the plain amount of the last entry or the sum of the
 * cumulative amounts of the unflagged entries. The find methods return the first entry that
 * matches a period, an end time, or an end time together with an amount.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconEntry;

import java.util.ArrayList;

public class PeriodStatistics extends AbstractNameIconEntry {
    private ArrayList<PeriodEntry> periods;
    private AbstractNameIconEntry entry;
    private WalletStatistics.StatisticsKind kind;
    private DatePeriod period;
    public boolean active;
    public boolean useDayTotal;

    public String comment;

    public PeriodStatistics(AbstractNameIconEntry entry, WalletStatistics.StatisticsKind kind, DatePeriod period) {
        this.entry = entry;
        this.kind = kind;
        this.period = period;
        active=true;
        periods = new ArrayList<>();
    }

    public boolean isAllFlagged() {
        // An empty list counts as all flagged.
        if (periods.size() == 0) return true;
        boolean b = true;
        for (PeriodEntry entry : periods) {
            b = b && entry.isFlagged();
        }
        return b;
    }

    public void addPeriod(PeriodEntry period) {
        periods.add(period);
    }

    public PeriodEntry findPeriod(DatePeriod datePeriod) {
        for (PeriodEntry e : periods) {
            if (e.getPeriod().equals(datePeriod)) {
                return e;
            }
        }
        return null;
    }

    public PeriodEntry findPeriodByTime(long time) {
        for (PeriodEntry e : periods) {
            // Matches an entry whose period end lies within 86,400,000 ms, one day, on either side
            // of time; the first match in list order wins.
            if (Math.abs(e.getPeriod().end.getTime() - time) <= 3600 * 24 * 1000) {
                return e;
            }
        }
        return null;
    }

    public PeriodEntry findPeriodByTimeAndAmount(long time, double sum) {
        for (PeriodEntry e : periods) {
            if (Math.abs(e.getPeriod().end.getTime() - time) <= 3600 * 24 * 1000
                    && (int)e.getCumulativeAmount()==(int)sum) {
                return e;
            }
        }
        return null;
    }

    public double getAmount() {
        if (useDayTotal) {
            return getLastAmount();
        } else {
            return getSumExcludingFlagged();
        }
    }

    public double getSumExcludingFlagged() {
        double sum = 0;
        if (periods.size() > 0) {
            for (int i = periods.size() - 1; i >= 0; i--) {
                PeriodEntry el = periods.get(i);
                if (!el.isFlagged()) {
                    sum += el.getCumulativeAmount();
                }
            }
        }
        return sum;
    }

    public double getLastAmount() {
        // Returns 0 when there are no entries.
        PeriodEntry period = getLastPeriod();
        if (period != null) {
            return period.getAmount();
        }
        return 0;
    }

    public ArrayList<PeriodEntry> getPeriods() {
        return periods;
    }

    public PeriodEntry getPreviousPeriod() {
        // Returns the second-to-last entry in list order, or null when there are fewer than two
        // entries.
        if (periods.size() >= 2) {
            return periods.get(periods.size() - 2);
        }
        return null;
    }

    public AbstractNameIconEntry getEntry() {
        return entry;
    }

    public WalletStatistics.StatisticsKind getKind() {
        return kind;
    }

    @Override
    public void setDataFrom(AbstractEntry source) {

    }

    private PeriodEntry getLastPeriod() {
        int i = periods.size() - 1;
        if (i >= 0) {
            return periods.get(i);
        }
        return null;
    }

    @Override
    public String toString() {
        return entry.name;
    }

}
