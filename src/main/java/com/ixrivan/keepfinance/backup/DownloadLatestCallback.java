/*
 * Receives the Drive id lookup for one backup requested by downloadBackups. It starts a
 * DownloadBackupTask that restores the backup and then notifies the given FilesListener. On a
 * failed lookup it reports the status message and records backupId in the list it shares with
 * downloadBackups.
 */
package com.ixrivan.keepfinance.backup;

import com.ixrivan.keepfinance.backup.api.BackupFileInfo;
import com.ixrivan.keepfinance.backup.api.FilesListener;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveId;

import java.util.ArrayList;

class DownloadLatestCallback implements ResultCallback<DriveApi.DriveIdResult> {
    final DriveBackupHelper owner;
    final BackupFileInfo backup;
    final FilesListener callback;
    final ArrayList<String> completedNames;
    /**
     * The backup's uuid as passed in by downloadBackups; this is the value recorded in
     * completedNames.
     */
    final String backupId;

    DownloadLatestCallback(DriveBackupHelper owner,BackupFileInfo backup,FilesListener callback,
    ArrayList<String> completedNames,String backupId){
        this.owner = owner;
        this.backup = backup;
        this.callback = callback;
        this.completedNames = completedNames;
        this.backupId = backupId;
    }

    @Override
    public void onResult(DriveApi.DriveIdResult driveIdResult) {
        if (!driveIdResult.getStatus().isSuccess()) {
            owner.syncListener.onFetchIdStatusFailed(driveIdResult.getStatus().getStatusMessage());
            // The name goes into the shared completedNames only on failure.
            // downloadBackups starts lookups only while that list is empty.
            completedNames.add(backupId);
            return;
        }
        DownloadBackupTask task = new DownloadBackupTask(owner.client,
                owner.dataProvider,
                owner.syncListener,
                backup);
        // Attaching the listener here is what makes onFileLoaded fire after the restore. Tasks
        // started by DownloadFileCallback have no listener.
        task.setCallback(callback);
        DriveId id = driveIdResult.getDriveId();
        task.execute(id);
    }
}
