/*
 * Holds a wallet's name, kind, deleted flag and owning user account, with the account given by
 * both int id and uuid.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.WalletKindEnum;

/**
 * The class SyncWallet for JSON serialization
 */
public class SyncWallet extends SyncAbstractEntry {

    public boolean isDeleted;
    public WalletKindEnum kind;
    public String name;
    public int userAccountId;
    public String userAccountUuid;
}
