/*
 * Looks through the app-folder listing for the file that matches one backup's uuid and MIME type.
 * It hands the FileReceiver a BackupFile built from that file's title, type and modified date. The
 * receiver is called once, with the first match or with null when nothing matches. A failed
 * listing reports its status and never calls the receiver.
 */
package com.ixrivan.keepfinance.backup;

import com.ixrivan.keepfinance.backup.api.BackupFileInfo;
import com.ixrivan.keepfinance.backup.api.FileReceiver;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.Metadata;

import java.util.Date;

class FindBackupCallback implements ResultCallback<DriveApi.MetadataBufferResult> {
    final DriveBackupHelper owner ;
    final BackupFileInfo backup;
    final FileReceiver resultCallback;

    FindBackupCallback(DriveBackupHelper owner,BackupFileInfo backup,FileReceiver resultCallback){
        this.owner = owner;
        this.backup = backup;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onResult(DriveApi.MetadataBufferResult appFolderResult) {
        if (!appFolderResult.getStatus().isSuccess()) {
            owner.syncListener.onReadAppFolderStatusFailed(appFolderResult.getStatus().getStatusMessage());
            return;
        }

        BackupFile targetBackup = null;
        for (Metadata m : appFolderResult.getMetadataBuffer()) {
            final Date d = m.getModifiedDate();
            String name = m.getTitle();
            String mimeType = m.getMimeType();

            // Files missing a date, title or MIME type are skipped before any string comparison.
            boolean isBackupCorrect = d != null && name != null && mimeType != null
                    && backup.getUuid().equals(name) && backup.getMimeType().equals(mimeType);
            if (isBackupCorrect) {
                // The result is built from Drive metadata only; nothing is downloaded.
                targetBackup = new BackupFile(name, null, true, mimeType, d);
                resultCallback.onFileReceived(targetBackup);
                return;
            }
        }
        resultCallback.onFileReceived(targetBackup);
    }

}
