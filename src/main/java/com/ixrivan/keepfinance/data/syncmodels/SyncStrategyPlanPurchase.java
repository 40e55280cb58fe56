/*
 * Describes a planned purchase tied to a strategy and a money box, each given by id and uuid, with
 * a pay sum and a bought flag, as public fields.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;

public class SyncStrategyPlanPurchase extends SyncAbstractIconNameCurrencyEntry {

    public boolean isBought;
    public int moneyBoxId;
    public String moneyBoxUuid;
    public double paySum;
    public ActiveStatusEnum status;

    public int strategyId;
    public String strategyUuid;

}
