/*
 * Sync form of credit card terms for a parent account: payment period, rate, grace period, limit,
 * minimum payment, late fine and cash-withdrawal charges.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.CreditPeriodKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.CreditRateKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.FineNoPayKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.GracePeriodKindEnum;

public class SyncCreditCard extends SyncAbstractEntry {
    public int parentAccountId;
    public String parentAccountUuid;

    //периодичность оплаты
    public CreditPeriodKindEnum creditPeriodKind;
    /**
     * periodDay is read together with creditPeriodKind above.
     */
    public int periodDay;

    public CreditRateKindEnum creditRateKind;
    public double creditRate;

    public GracePeriodKindEnum gracePeriodKind;
    /**
     * gracePeriodDayCount is read together with gracePeriodKind.
     */
    public int gracePeriodDayCount;

    public double creditLimit;

    //мин платеж
    public double minPayPercentage;
    public double minPaySum;

    //пеня
    public FineNoPayKindEnum fineNoPayKind;
    public double fineFixSum;
    public double finePercentages;

    //снятие под %
    public boolean isCashBecomeCredit;
    /**
     * The cash commission is held both as a fixed sum and as a rate.
     */
    public double cashCommissionSum;
    public double cashCommissionRate;
}
