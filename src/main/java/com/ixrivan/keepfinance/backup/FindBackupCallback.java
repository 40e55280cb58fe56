package com.ixrivan.keepfinance.backup;

import com.ixrivan.keepfinance.backup.api.BackupFileInfo;
import com.ixrivan.keepfinance.backup.api.FileReceiver;

import java.util.Date;

class FindBackupCallback implements com.google.android.gms.common.api.i<com.google.android.gms.drive.b.c> {
    final DriveBackupHelper owner ;
    final BackupFileInfo backup;
    final FileReceiver resultCallback;

    FindBackupCallback(DriveBackupHelper owner,BackupFileInfo backup,FileReceiver resultCallback){
        this.owner = owner;
        this.backup = backup;
        this.resultCallback = resultCallback;
    }

    @Override
    public void a(com.google.android.gms.drive.b.c appFolderResult) {
        if (!appFolderResult.b().c()) {
            owner.syncListener.onReadAppFolderStatusFailed(appFolderResult.b().a());
            return;
        }

        // Stays null when nothing matches, and resultCallback then receives null.
        BackupFile targetBackup = null;
        for (com.google.android.gms.drive.i m : appFolderResult.c()) {
            final Date d = m.a();
            String name = m.d();
            String mimeType = m.c();

            // Entries without a date, name or MIME type are skipped. The first match is delivered
            // and ends the search, so resultCallback is called exactly once.
            boolean isBackupCorrect = d != null && name != null && mimeType != null
                    && backup.getUuid().equals(name) && backup.getMimeType().equals(mimeType);
            if (isBackupCorrect) {
                targetBackup = new BackupFile(name, null, true, mimeType, d);
                resultCallback.onFileReceived(targetBackup);
                return;
            }
        }
        resultCallback.onFileReceived(targetBackup);
    }

}
