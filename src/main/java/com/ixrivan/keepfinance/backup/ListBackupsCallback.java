/*
 * Turns a Drive query result into a sorted list of BackupFileInfo for a FilesListener. Each kept
 * file has a resource id, date, title and the data provider's MIME type. Its resource id is stored
 * as the tag, which downloadBackups later uses to fetch the file. A failed query reports its
 * status and the listener is not called.
 */
package com.ixrivan.keepfinance.backup;

import com.ixrivan.keepfinance.backup.api.BackupFileInfo;
import com.ixrivan.keepfinance.backup.api.FilesListener;
import com.ixrivan.keepfinance.data.comparators.NamedItemComparator;
import com.ixrivan.keepfinance.util.StringHelper;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

class ListBackupsCallback implements ResultCallback<DriveApi.MetadataBufferResult> {
    final DriveBackupHelper owner;
    final FilesListener listCallback;

    ListBackupsCallback(DriveBackupHelper owner,FilesListener listCallback){
        this.owner = owner;
        this.listCallback = listCallback;
    }

    @Override
    public void onResult(DriveApi.MetadataBufferResult appFolderResult) {
        if (!appFolderResult.getStatus().isSuccess()) {
            owner.syncListener.onReadAppFolderStatusFailed(appFolderResult.getStatus().getStatusMessage());
            return;
        }

        MetadataBuffer buffer = appFolderResult.getMetadataBuffer();
        ArrayList<BackupFileInfo> backups = new ArrayList<>();
        for (Metadata m : buffer) {
            final Date d = m.getModifiedDate();
            String name = m.getTitle();
            String mimeType = m.getMimeType();
            // Files without a resource id are left out, because downloadBackups needs one to fetch
            // them.
            String resourceId = m.getDriveId().getResourceId();

            boolean isBackupCorrect = !StringHelper.isEmpty(resourceId) && d != null && name != null
                    && mimeType != null && mimeType.equals(owner.dataProvider.getMimeType());
            if (isBackupCorrect) {
                BackupFileInfo info = new BackupFile(name, null, true, mimeType, d);
                info.setTag(resourceId);
                backups.add(info);
            }
        }
        // Sorted with NamedItemComparator before delivery. An empty result still reaches the
        // listener, as an empty list.
        Collections.sort(backups, new NamedItemComparator());
        listCallback.onFilesReceived(backups);
    }
}
