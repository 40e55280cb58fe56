/*
 * Sync form of a balance for a child entry of kind childKind within a wallet. It also points at
 * its last operation, and each link is stored as an int id and a uuid.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;

public class SyncBalance extends SyncAbstractEntry {
    public int walletId;
    public int childId;
    public ChildKindEnum childKind;
    public double balance;
    public int lastOperationId;

    public String walletUuid;
    public String childUuid;
    public String lastOperationUuid;
}
