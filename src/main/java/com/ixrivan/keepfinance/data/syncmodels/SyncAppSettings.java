/*
 * One named setting with two string values, optionally scoped to a wallet and a user account, each
 * given by id and uuid.
 */
package com.ixrivan.keepfinance.data.syncmodels;

public class SyncAppSettings extends SyncAbstractEntry {
    public String settingName;
    public String valueFirst;
    public String valueSecond;
    public int walletId;
    public int userAccountId;

    public String walletUuid;
    public String userAccountUuid;
}
