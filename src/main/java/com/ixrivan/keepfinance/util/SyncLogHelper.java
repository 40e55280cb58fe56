/*
 * Writes one FileLogger line describing a SyncOperation. Each field becomes a ", label: value"
 * fragment, and the fragments are joined after a fixed prefix.
 */
package com.ixrivan.keepfinance.util;

import com.ixrivan.keepfinance.data.syncmodels.SyncOperation;
import com.ixrivan.keepfinance.log.FileLogger;

public class SyncLogHelper {
    public static void logSyncOperation(SyncOperation sp) {
        // Fields are joined by string concatenation, so any null field appears as the text "null".
        String id = ", childKind: " + String.valueOf(sp.childId);
        String childKind = ", childKind: " + sp.childKind;
        String childUuid = ", childUuid: " + sp.childUuid;
        String uuid = ", uuid: " + sp.uuid;
        String parentUuid = ", parentUuid: " + sp.parentUuid;
        String sum = ", sum: " + sp.sum;
        String isCancelled = ", isCancelled: " + sp.isCancelled;
        String date = ", date: " + sp.operationDate;
        String walletUuid = ", walletUUid: " + sp.walletUuid;
        FileLogger.log("[UuidLogHelper] : syncOperation: " + id + childKind + childUuid + uuid + parentUuid +
                sum + isCancelled + date + walletUuid);
    }
}
