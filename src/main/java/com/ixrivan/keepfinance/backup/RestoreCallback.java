/*
 * Handles the app-folder listing requested by restoreBackup. For each file with a resource id and
 * the data provider's MIME type, it makes a default backup object through the factory and stores
 * the resource id and modified date on it. It then starts a Drive id lookup whose
 * DownloadFileCallback downloads and restores that backup. If no file qualifies, the listener
 * hears onCantReadAnyResourceId.
 */
package com.ixrivan.keepfinance.backup;

import com.ixrivan.keepfinance.backup.api.BackupFileInfo;
import com.ixrivan.keepfinance.util.StringHelper;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;

class RestoreCallback implements ResultCallback<DriveApi.MetadataBufferResult> {
    final DriveBackupHelper owner;
    final BackupHandlerFactory handlerFactory;

    RestoreCallback(DriveBackupHelper owner,BackupHandlerFactory handlerMaker){
        this.owner = owner;
        this.handlerFactory = handlerMaker;
    }

    @Override
    public void onResult(DriveApi.MetadataBufferResult appFolderResult) {
        if (!appFolderResult.getStatus().isSuccess()) {
            owner.syncListener.onReadAppFolderStatusFailed(appFolderResult.getStatus().getStatusMessage());
            return;
        }
        MetadataBuffer buffer = appFolderResult.getMetadataBuffer();
        boolean cantReadAnyResourceId = true;
        for (Metadata m : buffer) {
            DriveId id = m.getDriveId();
            String mimeType = m.getMimeType();
            String resourceId = id.getResourceId();
            // The factory is called before the checks, so it runs for every listed file. A null
            // result excludes that file.
            BackupFileInfo backup = handlerFactory.createDefaultFile(mimeType);
            // The MIME type must equal the provider's and the factory must have returned a backup
            // for it. Only then is a download started.
            boolean isBackupCorrect = !StringHelper.isEmpty(resourceId) && mimeType.equals(owner.dataProvider.getMimeType())
                    && backup != null;
            if (isBackupCorrect) {
                cantReadAnyResourceId = false;
                backup.setTag(resourceId);
                backup.setDate(m.getModifiedDate());
                // The resource id is turned back into a DriveId before downloading. The backup
                // travels with the callback so it can be filled and restored.
                Drive.DriveApi.fetchDriveId(owner.client, resourceId)
                        .setResultCallback(new DownloadFileCallback(this, backup));
            }
        }

        if (cantReadAnyResourceId) {
            owner.syncListener.onCantReadAnyResourceId();
        }
    }
}
