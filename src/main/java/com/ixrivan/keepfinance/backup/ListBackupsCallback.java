package com.ixrivan.keepfinance.backup;

import com.ixrivan.keepfinance.backup.api.BackupFileInfo;
import com.ixrivan.keepfinance.backup.api.FilesListener;
import com.ixrivan.keepfinance.data.comparators.NamedItemComparator;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

class ListBackupsCallback implements com.google.android.gms.common.api.i<com.google.android.gms.drive.b.c> {
    final DriveBackupHelper owner;
    final FilesListener listCallback;

    ListBackupsCallback(DriveBackupHelper owner,FilesListener listCallback){
        this.owner = owner;
        this.listCallback = listCallback;
    }

    @Override
    public void a(com.google.android.gms.drive.b.c appFolderResult) {
        if (!appFolderResult.b().c()) {
            owner.syncListener.onReadAppFolderStatusFailed(appFolderResult.b().a());
            return;
        }

        com.google.android.gms.drive.j buffer = appFolderResult.c();
        ArrayList<BackupFileInfo> backups = new ArrayList<>();
        for (com.google.android.gms.drive.i m : buffer) {
            final Date d = m.a();
            String name = m.d();
            String mimeType = m.c();
            String resourceId = m.b().a();

            // Only entries with a date, a name and the provider's MIME type are listed. The
            // resource id is stored as the tag so later downloads can look the file up.
            boolean isBackupCorrect = !StringHelper.isPresent(resourceId) && d != null && name != null
                    && mimeType != null && mimeType.equals(owner.dataProvider.getMimeType());
            if (isBackupCorrect) {
                BackupFileInfo info = new BackupFile(name, null, true, mimeType, d);
                info.setTag(resourceId);
                backups.add(info);
            }
        }
        // Sorted with NamedItemComparator before delivery. An empty list is still delivered.
        Collections.sort(backups, new NamedItemComparator());
        listCallback.onFilesReceived(backups);
    }
}
