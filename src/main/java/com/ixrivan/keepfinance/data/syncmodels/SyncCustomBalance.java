/*
 * Sync form of a user-defined balance grouping with a name, kind, currency and status.
 * includedAccountTypes is stored as a single String rather than a list.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.CustomBalanceKindEnum;

public class SyncCustomBalance extends SyncAbstractEntry {
    public String name;
    public boolean isExpanded;
    public int  walletId;
    public ActiveStatusEnum status;
    public String includedAccountTypes;
    public CustomBalanceKindEnum balanceKind;
    public boolean isAccountsIsOwnCurrency;
    public int currencyId;
    public String currencyCode;
    /**
     * accountsWalletId is a second wallet link, separate from walletId, with its own uuid below.
     */
    public int accountsWalletId;

    public String walletUuid;
    public String accountsWalletUuid;
}
