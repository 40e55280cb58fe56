/*
 * Sync form of an expenditure category with its balance link, wallet, status and monthly plan.
 * expenditureKind reuses ProfitKindEnum.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ProfitKindEnum;

public class SyncExpenditure extends SyncAbstractIconNameCurrencyEntry {
    public ProfitKindEnum expenditureKind;
    public int balanceId;
    public double balanceSum;
    public int walletId;
    public ActiveStatusEnum status;
    public double monthPlan;
    public boolean isBudgetPlan;

    public String balanceUuid;
    public String walletUuid;
}
