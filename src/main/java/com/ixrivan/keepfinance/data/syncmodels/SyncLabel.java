/*
 * A named label with an icon and a status, scoped to a wallet by id and uuid.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;

public class SyncLabel extends SyncAbstractIconNameEntry {
    public ActiveStatusEnum status;
    public int walletId;

    public String walletUuid;
}
