/*
 * Sync form of credit terms attached to a parent account, with separate pay and accrual accounts.
 * Each of the three accounts is linked by int id and by uuid.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.ExtraFeeKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.RateIncreaseKindEnum;

import java.util.Date;

public class SyncAccountCredit extends SyncAbstractEntry {
    public int parentAccountId;
    public int payAccountId;
    public int accrualAccountId;

    public String parentAccountUuid;
    public String payAccountUuid;
    public String accrualAccountUuid;

    public double creditSum;
    public Date openedAt;
    public Date closedAt;
    public Date payDate;
    /**
     * payKind uses ExtraFeeKindEnum, the same enum as extraFeeKind in SyncAccountDeposit and
     * payKind in SyncReminder.
     */
    public ExtraFeeKindEnum payKind;
    public double paySum;
    public double backSum;
    public double rateIncrease;
    public RateIncreaseKindEnum rateIncreaseKind;
    public boolean isNoTransferMoney;
    public boolean isAutoReplenish;
    public boolean isObligatory;
}
