/*
 * Sync form of a money operation: kind, amount, currency, date, cancel flag and description. The
 * wallet, child, parent and editor are each linked by int id and uuid.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.OperationKind;

import java.util.Date;

public class SyncOperation extends SyncAbstractEntry {
    public int walletId;
    public OperationKind operationKind;
    public int childId;
    public int parentId;
    /**
     * childKind accompanies childId here, as it does in SyncBalance.
     */
    public ChildKindEnum childKind;
    public double sum;
    public int operationCurrencyId;
    public boolean isCancelled;
    public Date operationDate;
    public String description;
    public String currencyCode;
    public int editorId;

    public String walletUuid;
    public String childUuid;
    public String parentUuid;
    public String editorUuid;
}
