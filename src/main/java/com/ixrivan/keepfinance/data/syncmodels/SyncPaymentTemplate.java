/*
 * A named payment template from an account to an expenditure, with a pay sum and currency. Its two
 * result amounts, from the account and to the expenditure, are kept separately.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;

public class SyncPaymentTemplate extends SyncAbstractEntry {
    public String name;
    public int walletId;
    public int expenditureId;
    public int accountId;
    public double paySum;
    public String description;
    public ActiveStatusEnum status;
    public int payCurrencyId;
    public double resultMoneyToExpenditure;
    public double resultMoneyFromAccount;
    public String payCurrencyCode;

    public String walletUuid;
    public String expenditureUuid;
    public String accountUuid;
}
