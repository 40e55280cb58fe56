/*
 * A wallet's budget period from startAt to endAt, with a flag for whether an amount was taken from
 * the previous month.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import java.util.Date;

public class SyncBudgetPlanCurrentGoing extends SyncAbstractEntry {
    public Date startAt;
    public Date endAt;
    public boolean isTookFromPreviousMonth;
    public int walletId;
    public String walletUuid;
}
