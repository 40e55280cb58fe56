/*
 * Sync form of an account, with its balance and wallet linked by both int ids and uuids, plus
 * kind, status, description, loan time and two display flags.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;

import java.util.Date;

public class SyncAccount extends SyncAbstractIconNameCurrencyEntry {
    public boolean isTakeToTotalBalance;
    public boolean isTakeToQuickPage;
    public double balanceSum;
    public int balanceId;
    public int walletId;
    public String balanceUuid;
    public String walletUuid;
    public String description;
    public AccountKindEnum kind;
    public ActiveStatusEnum status;
    public Date loanAt;
}
