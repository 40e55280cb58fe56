/*
 * Receives the app-folder listing that deleteOldBackups requested. It deletes every file modified
 * before the cutoff date whose MIME type matches the data provider's, but spares the file whose
 * encoded Drive id equals currentResourceId.
 */
package com.ixrivan.keepfinance.backup;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;

import java.util.Date;

class DeleteOldBackupsCallback implements ResultCallback<DriveApi.MetadataBufferResult> {
    final DriveBackupHelper owner;
    final Date cutoffDate;
    final String currentResourceId;

    DeleteOldBackupsCallback(DriveBackupHelper owner,Date cutoffDate,String currentResourceId){
        this.owner = owner;
        this.cutoffDate = cutoffDate;
        this.currentResourceId = currentResourceId;
    }

    @Override
    public void onResult(DriveApi.MetadataBufferResult driveAppFolderResult) {
        for (Metadata m : driveAppFolderResult.getMetadataBuffer()) {
            DriveId id = m.getDriveId();
            final Date d = m.getModifiedDate();
            String mimeType = m.getMimeType();
            // Only strictly earlier times count, so a file modified exactly at cutoffDate is kept.
            // The id is compared through encodeToString, the same form DriveFileCallback uses for
            // the newly saved file.
            boolean olderThanCurrent = d.getTime() < cutoffDate.getTime() && !id.encodeToString().equals(currentResourceId);
            // A null MIME type counts as not a backup, so such a file is never deleted here.
            boolean isMimeCorrect = mimeType != null && mimeType.equals(owner.dataProvider.getMimeType());
            if (olderThanCurrent && isMimeCorrect) {
                owner.deleteFile(id.asDriveFile(), m.getTitle());
            }
        }
    }
}
