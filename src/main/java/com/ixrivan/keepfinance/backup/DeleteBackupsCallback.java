package com.ixrivan.keepfinance.backup;

import com.ixrivan.keepfinance.backup.api.BackupFileInfo;

import com.google.android.gms.drive.DriveId;

import java.util.ArrayList;

class DeleteBackupsCallback implements com.google.android.gms.common.api.i<com.google.android.gms.drive.b.c> {
    final DriveBackupHelper owner;
    final ArrayList<BackupFileInfo> backupsToDelete;

    DeleteBackupsCallback(DriveBackupHelper owner,ArrayList<BackupFileInfo> backupsToDelete){
        this.owner = owner;
        this.backupsToDelete = backupsToDelete;
    }

    @Override
    public void a(com.google.android.gms.drive.b.c driveAppFolderResult) {
        boolean cantReadAnyResourceId = true;
        for (com.google.android.gms.drive.i m : driveAppFolderResult.c()) {
            DriveId id = m.b();
            String mimeType = m.c();
            String name = m.d();

            // Name and MIME type together pick the files. Each match starts its own delete,
            // reported through DeleteFileCallback.
            if (owner.containsBackup(backupsToDelete, name, mimeType)) {
                cantReadAnyResourceId = false;
                owner.deleteFile(id.b(), name);
            }
        }

        // Fires when no folder entry matched, including when backupsToDelete is empty.
        if (cantReadAnyResourceId) {
            owner.syncListener.onCantReadAnyResourceId();
        }

    }

}
