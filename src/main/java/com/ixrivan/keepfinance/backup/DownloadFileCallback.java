/*
 * Receives the Drive id lookup for one backup found by RestoreCallback. On success it starts a
 * DownloadBackupTask with the owner's client, handler and messenger to fetch and restore that
 * backup. A failed lookup is reported to the sync listener and nothing is downloaded.
 */
package com.ixrivan.keepfinance.backup;

import com.ixrivan.keepfinance.backup.api.BackupFileInfo;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveApi;

class DownloadFileCallback implements ResultCallback<DriveApi.DriveIdResult> {
    final RestoreCallback parent;
    final BackupFileInfo backup;

    DownloadFileCallback(RestoreCallback parent,BackupFileInfo backup){
        this.parent = parent;
        this.backup = backup;
    }

    @Override
    public void onResult(DriveApi.DriveIdResult driveIdResult) {
        if (!driveIdResult.getStatus().isSuccess()) {
            parent.owner.syncListener.onFetchIdStatusFailed(driveIdResult.getStatus().getStatusMessage());
            return;
        }
        // No FilesListener is attached here, so the only sign of completion is the handler's
        // restoreBackup call.
        new DownloadBackupTask(parent.owner.client,
                parent.owner.dataProvider,
                parent.owner.syncListener,
                backup)
                .execute(driveIdResult.getDriveId());
    }
}
