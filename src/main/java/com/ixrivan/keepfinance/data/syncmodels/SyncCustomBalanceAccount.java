/*
 * Join record placing one account into one custom balance, each by id and uuid.
 */
package com.ixrivan.keepfinance.data.syncmodels;

public class SyncCustomBalanceAccount extends SyncAbstractEntry {
    public int customBalanceId;
    public int accountId;

    public String customBalanceUuid;
    public String accountUuid;
}
