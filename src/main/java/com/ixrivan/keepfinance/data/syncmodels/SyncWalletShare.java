/*
 * Records that a wallet is shared with an email address, along with an active flag.
 */
package com.ixrivan.keepfinance.data.syncmodels;

public class SyncWalletShare extends SyncAbstractEntry {

    public String emailSharedFor;
    public boolean isActive;
    public int walletId;
    public String walletUuid;
}
