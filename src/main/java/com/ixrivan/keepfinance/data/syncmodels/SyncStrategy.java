/*
 * Carries one strategy record for sync as plain public fields: cached totals beside planned totals
 * for credits, deposits, income and outcome, a startAt to endAt date range, a currency, a status
 * and an owning wallet.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.StrategyAccountsIncludeKindEnum;

import java.util.Date;

public class SyncStrategy extends SyncAbstractEntry {

    public double cachedTotalCredits;
    public double cachedTotalDeposit;
    public double cachedTotalIncome;
    public double cachedTotalOutcome;
    public String currencyCode;
    public int currencyId;
    public Date endAt;

    public boolean isUserAccepted;

    public double planTotalCredits;
    public double planTotalDeposit;
    public double planTotalIncome;
    public double planTotalOutcome;

    public Date startAt;
    public ActiveStatusEnum status;

    /**
     * The wallet appears both as an int id and as a uuid.
     */
    public int walletId;
    public String walletUuid;

    public StrategyAccountsIncludeKindEnum accountsIncludeKind;
}
