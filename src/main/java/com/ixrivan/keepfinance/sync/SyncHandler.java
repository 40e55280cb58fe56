/*
 * Handles the sync-finished message on the given looper's thread. It notifies app-model listeners,
 * shows the error dialog and the status message for the status, then ends the full sync.
 */
package com.ixrivan.keepfinance.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;

class SyncHandler extends Handler {
    final SyncManager syncManager;

    SyncHandler(SyncManager syncManager, Looper looper) {
        super(looper);
        this.syncManager = syncManager;
    }

    @Override
    public void handleMessage(Message msg) {
        syncManager.appModel.notifyChanged("SYNC_FINISHED_TAG", null);
        // arg1 holds the ordinal sent by SyncStatusRunnable; a value outside the enum's range
        // throws here.
        SuccessStatusEnum status = SuccessStatusEnum.values()[msg.arg1];
        syncManager.showSyncErrorDialog(status);
        syncManager.showSyncStatusMessage(status);
        syncManager.finishFullSync();
    }
}
