/*
 * Receives the status of a Drive file deletion started by DriveBackupHelper.deleteFile, logs it
 * and reports the file name to the sync listener.
 */
package com.ixrivan.keepfinance.backup;

import com.ixrivan.keepfinance.log.FileLogger;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

class DeleteFileCallback implements ResultCallback<Status> {
    final DriveBackupHelper owner;
    final String fileId;

    DeleteFileCallback(DriveBackupHelper owner,String fileId){
        this.owner = owner;
        this.fileId = fileId;
    }

    @Override
    public void onResult(Status status) {
        FileLogger.log("BackupSyncDriveApiHelper: delete file status = " + status.toString());
        // onFileDeleted fires whatever the status says. fileId holds the title passed in by
        // deleteFile, not a Drive id.
        owner.syncListener.onFileDeleted(fileId);
    }
}
