/*
 * Sync form of a budget plan with month, week and day amounts, a kind, a status and an on switch.
 * It is scoped to a wallet by id and uuid.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.BudgetPlanKindEnum;

public class SyncBudgetPlan extends SyncAbstractIconNameCurrencyEntry {
    public double monthPlan;
    public double dayPlan;
    public double weekPlan;
    public BudgetPlanKindEnum planKind;
    public ActiveStatusEnum status;
    public boolean isSwitchedOn;
    public int walletId;
    public String walletUuid;
    public boolean shouldTakeFromPreviousMonth;
}
