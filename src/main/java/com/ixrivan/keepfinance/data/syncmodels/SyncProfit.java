/*
 * Sync form of an income source with its balance, kind and status. It also has replenish settings:
 * kind, target account by id and uuid, date, sum and an auto flag.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ExtraFeeKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ProfitKindEnum;

import java.util.Date;

public class SyncProfit extends SyncAbstractIconNameCurrencyEntry {
    public int walletId;
    public ActiveStatusEnum status;
    public ProfitKindEnum profitKind;
    public int balanceId;
    public double balanceSum;
    public ExtraFeeKindEnum replenishKind;
    public int replenishAccountId;
    public Date replenishDate;
    public double replenishSum;
    public boolean isAutoReplenish;
    public boolean isShowInDaysRemain;

    public String walletUuid;
    public String replenishAccountUuid;
}
