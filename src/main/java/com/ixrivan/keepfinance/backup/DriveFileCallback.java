/*
 * Receives the result of creating a backup file in the app folder. On success it first asks the
 * owner to delete older backups, sparing the new file by its encoded id, and then reports the save
 * date from pendingBackup. On failure it reports the status message.
 */
package com.ixrivan.keepfinance.backup;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveFolder;

class DriveFileCallback implements ResultCallback<DriveFolder.DriveFileResult> {
    final DriveBackupHelper owner;

    DriveFileCallback(DriveBackupHelper owner){
        this.owner = owner;
    }

    @Override
    public void onResult(DriveFolder.DriveFileResult driveFileResult) {
        if (driveFileResult.getStatus().isSuccess()) {
            // The new backup's date is used as the cutoff, so only files modified before it are
            // candidates for deletion.
            owner.deleteOldBackups(driveFileResult.getDriveFile().getDriveId().encodeToString(), owner.pendingBackup.getDate());
            //file saved
            owner.syncListener.onFileSaved(owner.pendingBackup.getDate());
        } else {
            owner.syncListener.onCreateFileStatusFailed(driveFileResult.getStatus().getStatusMessage());
        }
    }
}
