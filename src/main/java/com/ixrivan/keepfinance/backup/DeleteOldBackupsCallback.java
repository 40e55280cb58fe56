package com.ixrivan.keepfinance.backup;

import com.google.android.gms.drive.DriveId;

import java.util.Date;

/**
 * Removes app-folder files dated before cutoffDate whose MIME type equals the provider's, except
 * the file with currentResourceId.
 */
class DeleteOldBackupsCallback implements com.google.android.gms.common.api.i<com.google.android.gms.drive.b.c> {
    final DriveBackupHelper owner;
    final Date cutoffDate;
    final String currentResourceId;

    DeleteOldBackupsCallback(DriveBackupHelper owner,Date cutoffDate,String currentResourceId){
        this.owner = owner;
        this.cutoffDate = cutoffDate;
        this.currentResourceId = currentResourceId;
    }

    @Override
    public void a(com.google.android.gms.drive.b.c driveAppFolderResult) {
        for (com.google.android.gms.drive.i m : driveAppFolderResult.c()) {
            DriveId id = m.b();
            final Date d = m.a();
            String mimeType = m.c();
            // A file dated exactly at the cutoff is kept. A null date throws here.
            boolean olderThanCurrent = d.getTime() < cutoffDate.getTime() && !id.c().equals(currentResourceId);
            boolean isMimeCorrect = mimeType != null && mimeType.equals(owner.dataProvider.getMimeType());
            if (olderThanCurrent && isMimeCorrect) {
                owner.deleteFile(id.b(), m.d());
            }
        }
    }
}
