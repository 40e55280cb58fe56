/*
 * Receives the status of a Drive sync request from DriveBackupHelper.requestSync, logs it and then
 * notifies the DisconnectedListener if one was given.
 */
package com.ixrivan.keepfinance.backup;

import com.ixrivan.keepfinance.backup.api.DisconnectedListener;
import com.ixrivan.keepfinance.log.FileLogger;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

class SyncStatusCallback implements ResultCallback<Status> {
    final DriveBackupHelper owner;
    final DisconnectedListener callback;

    SyncStatusCallback(DriveBackupHelper owner,DisconnectedListener callback){
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Status status) {
        FileLogger.log("[BackupSyncDriveApiHelper]: request sync status: " + status);
        // The listener is called whatever the status, so it marks the end of the request rather
        // than its success. A null listener is allowed.
        if (callback!=null) callback.onDisconnected();
    }
}
