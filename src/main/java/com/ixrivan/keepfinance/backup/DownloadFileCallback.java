package com.ixrivan.keepfinance.backup;

import com.ixrivan.keepfinance.backup.api.BackupFileInfo;

class DownloadFileCallback implements com.google.android.gms.common.api.i<com.google.android.gms.drive.b.b_2> {
    final RestoreCallback parent;
    final BackupFileInfo backup;

    DownloadFileCallback(RestoreCallback parent,BackupFileInfo backup){
        this.parent = parent;
        this.backup = backup;
    }

    @Override
    public void a(com.google.android.gms.drive.b.b_2 driveIdResult) {
        // On a failed lookup only the status is reported. No FilesListener is set on this task, so
        // success shows only through the provider's restoreBackup.
        if (!driveIdResult.b().c()) {
            parent.owner.syncListener.onFetchIdStatusFailed(driveIdResult.b().a());
            return;
        }
        new DownloadBackupTask(parent.owner.client,
                parent.owner.dataProvider,
                parent.owner.syncListener,
                backup)
                .execute(driveIdResult.a());
    }
}
