package com.ixrivan.keepfinance.backup;

import com.ixrivan.keepfinance.backup.api.BackupFileInfo;
import com.ixrivan.keepfinance.util.StringHelper;

import com.google.android.gms.drive.DriveId;

class RestoreCallback implements com.google.android.gms.common.api.i<com.google.android.gms.drive.b.c> {
    final DriveBackupHelper owner;
    final BackupHandlerFactory handlerFactory;

    RestoreCallback(DriveBackupHelper owner,BackupHandlerFactory handlerMaker){
        this.owner = owner;
        this.handlerFactory = handlerMaker;
    }

    @Override
    public void a(com.google.android.gms.drive.b.c appFolderResult) {
        if (!appFolderResult.b().c()) {
            owner.syncListener.onReadAppFolderStatusFailed(appFolderResult.b().a());
            return;
        }
        com.google.android.gms.drive.j buffer = appFolderResult.c();
        boolean cantReadAnyResourceId = true;
        for (com.google.android.gms.drive.i m : buffer) {
            DriveId id = m.b();
            String mimeType = m.c();
            String resourceId = id.a();
            // handlerFactory gives a fresh BackupFileInfo for each file. Files it has no handler
            // for are skipped.
            BackupFileInfo backup = handlerFactory.getHandler(mimeType);
            boolean isBackupCorrect = !StringHelper.isPresent(resourceId) && mimeType.equals(owner.dataProvider.getMimeType())
                    && backup != null;
            // Each matching file starts its own download and restore, so several backups can be
            // restored one after another.
            if (isBackupCorrect) {
                cantReadAnyResourceId = false;
                backup.setTag(resourceId);
                backup.setDate(m.a());
                com.google.android.gms.drive.a_2.e.a(owner.client, resourceId)
                        .a(new DownloadFileCallback(this, backup));
            }
        }

        // Reported when no file passed the filter, including when the folder is empty.
        if (cantReadAnyResourceId) {
            owner.syncListener.onCantReadAnyResourceId();
        }
    }
}
