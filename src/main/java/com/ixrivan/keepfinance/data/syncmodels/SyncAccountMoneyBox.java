/*
 * Sync form of a named money box tied to a deposit account, with replenish rules, a priority, and
 * an optional target sum and end date.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;

import java.util.Date;

public class SyncAccountMoneyBox extends SyncAbstractIconNameEntry {
    public int depositAccountId;
    public String depositAccountUuid;
    public double balance;
    public boolean isAutoReplenish;
    public ActiveStatusEnum status;
    public double minReplenishSum;
    public double percentageFromReplenishSum;
    public int priority;
    /**
     * isDesireSum and isEndDate are separate switches alongside desireSum and endDate.
     */
    public boolean isDesireSum;
    public double desireSum;
    public boolean isEndDate;
    public Date endDate;
}
