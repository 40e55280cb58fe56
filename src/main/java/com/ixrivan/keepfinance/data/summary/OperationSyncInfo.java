/*
 * Pairs an operation already stored locally with the matching operation that came in from sync,
 * together with the raw sync record, a status and child sync infos. isRoot and toOperationItem use
 * the existing operation when there is one and fall back to the incoming one. toOperationItem
 * builds an OperationTreeItem tree recursively from the children.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.syncmodels.SyncOperation;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;

public class OperationSyncInfo{
    //-- уже существующая операция
    public Operation existingOperation;
    //-- пришедшая операция
    public Operation incomingOperation;
    public SyncOperation syncOperation;

    public ArrayList<OperationSyncInfo> children = new ArrayList<>();

    public boolean isDuplicate;
    public boolean isSuccessful(){
        // Success also needs the sync record to carry a non-empty wallet UUID, so syncOperation
        // must be set before this is called.
        return status == SuccessStatusEnum.Success && !StringHelper.isEmpty(syncOperation.walletUuid);
    }
    public boolean hasExisting(){
        return existingOperation != null;
    }
    public boolean hasIncoming(){
        return incomingOperation != null;
    }
    public boolean isIncomingCancelled(){
        // incomingOperation must be non-null here; hasIncoming tells whether it is.
        return incomingOperation.isCancelled;
    }
    public SuccessStatusEnum status;

    public OperationTreeItem toOperationItem(){
        Operation operation = hasExisting() ? existingOperation : incomingOperation;
        OperationTreeItem res = new OperationTreeItem(operation);
        for(OperationSyncInfo child : children) {
            OperationTreeItem ch = child.toOperationItem();

            res.children.add(ch);
        }
        return res;
    }

    public boolean isRoot() {
        return (hasExisting() ? existingOperation : incomingOperation).parent == null;
    }

    public boolean isNewAndCancelled() {
        // True only for an operation with no local copy that arrives already cancelled; that case
        // is logged as skipped.
        boolean res =  (!hasExisting() && incomingOperation.isCancelled);
        if (res){
            //новая операция, но уже была отменена. Скипаем.
            FileLogger.log("[OperationSyncInfo] : new operation but was cancelled. Skip!");
        }
        return res;
    }

    public boolean isCancellationUpdate() {
        // Expects both operations to be present. True when the incoming copy is cancelled but the
        // stored one is not, so the sync only changes the cancelled state. Every other combination
        // logs a skip and returns false.
        boolean res =  isIncomingCancelled() && !existingOperation.isCancelled;
        if (!res){
            //та же операция, но она не отменена. Скипаем.
            FileLogger.log("[OperationSyncInfo] : same operation but was not cancelled. Skip!");
        }
        return res;
    }
}
