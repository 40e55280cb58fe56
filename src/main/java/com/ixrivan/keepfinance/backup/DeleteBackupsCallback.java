/*
 * Receives the app-folder listing that deleteBackups requested and deletes each listed file whose
 * title and MIME type match an entry in the requested list. It uses the owner's containsBackup to
 * match and deleteFile to delete. If no listed file matches, the owner's sync listener hears
 * onCantReadAnyResourceId instead.
 */
package com.ixrivan.keepfinance.backup;

import com.ixrivan.keepfinance.backup.api.BackupFileInfo;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;

import java.util.ArrayList;

class DeleteBackupsCallback implements ResultCallback<DriveApi.MetadataBufferResult> {
    final DriveBackupHelper owner;
    final ArrayList<BackupFileInfo> backupsToDelete;

    DeleteBackupsCallback(DriveBackupHelper owner,ArrayList<BackupFileInfo> backupsToDelete){
        this.owner = owner;
        this.backupsToDelete = backupsToDelete;
    }

    @Override
    public void onResult(DriveApi.MetadataBufferResult driveAppFolderResult) {
        // Stays true unless at least one listed file matches, so an empty listing also ends in
        // onCantReadAnyResourceId.
        boolean cantReadAnyResourceId = true;
        for (Metadata m : driveAppFolderResult.getMetadataBuffer()) {
            DriveId id = m.getDriveId();
            String mimeType = m.getMimeType();
            String name = m.getTitle();

            // The Drive title is compared with each backup's uuid, because that is what
            // containsBackup matches on.
            if (owner.containsBackup(backupsToDelete, name, mimeType)) {
                cantReadAnyResourceId = false;
                owner.deleteFile(id.asDriveFile(), name);
            }
        }

        if (cantReadAnyResourceId) {
            owner.syncListener.onCantReadAnyResourceId();
        }

    }

}
