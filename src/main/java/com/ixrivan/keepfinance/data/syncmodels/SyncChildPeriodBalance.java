/*
 * Balance of a child entry over dateFrom to dateTo, kept as both absolute and cumulative values.
 * Unlike most sync models here, it has no uuid link fields, only int ids.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;

import java.util.Date;

public class SyncChildPeriodBalance extends SyncAbstractEntry {

    public int childId;
    public ChildKindEnum childKind;
    public int walletId;
    public double balanceToDateAbsolute;
    public double balanceToDateCumulative;
    public Date dateFrom;
    public Date dateTo;
    public boolean isFakeBalance;
}
