/*
 * Sync form of deposit settings for a parent account. It names a separate gain account by int id
 * and uuid, and has flags for capitalization, floating rate, money-box use and auto-replenish.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.ExtraFeeKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.RateIncreaseKindEnum;

import java.util.Date;

public class SyncAccountDeposit extends SyncAbstractEntry {
    public int parentAccountId;
    public int gainAccountId;
    public String parentAccountUuid;
    public String gainAccountUuid;
    public Date openedAt;
    public Date closedAt;
    public boolean isCapitalization;
    public boolean isFloatRate;
    public boolean isMoneyBox;
    public boolean isAutoReplenish;
    public Date extraFeeDate;
    public ExtraFeeKindEnum extraFeeKind;
    public double rateIncrease;
    public RateIncreaseKindEnum rateIncreaseKind;
}
