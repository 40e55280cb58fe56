package com.ixrivan.keepfinance.backup;

import com.ixrivan.keepfinance.backup.api.BackupFileInfo;
import com.ixrivan.keepfinance.backup.api.FilesListener;

import com.google.android.gms.drive.DriveId;

import java.util.ArrayList;

/**
 * Looks up the drive id for one backup, then downloads it into the provider. The listener gets
 * onFileLoaded only on success.
 */
class DownloadLatestCallback implements com.google.android.gms.common.api.i<com.google.android.gms.drive.b.b_2> {
    final DriveBackupHelper owner;
    final BackupFileInfo backup;
    final FilesListener callback;
    final ArrayList<String> completedNames;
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
    public void a(com.google.android.gms.drive.b.b_2 driveIdResult) {
        if (!driveIdResult.b().c()) {
            owner.syncListener.onFetchIdStatusFailed(driveIdResult.b().a());
            // The name goes into the shared completedNames only on failure.
            // uploadFilesWithListener starts lookups only while that list is empty.
            completedNames.add(backupId);
            return;
        }
        DownloadBackupTask task = new DownloadBackupTask(owner.client,
                owner.dataProvider,
                owner.syncListener,
                backup);
        task.setCallback(callback);
        DriveId id = driveIdResult.a();
        task.execute(id);
    }
}
