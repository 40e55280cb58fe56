/*
 * Receives the result of the remote backup lookup and passes it to the fragment, where a null file
 * info shows the no-backup-found state.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import com.ixrivan.keepfinance.backup.api.BackupFileInfo;
import com.ixrivan.keepfinance.backup.api.FileReceiver;

class DriveBackupCallback implements FileReceiver {

    final DriveBackupStarter starter;

    DriveBackupCallback(DriveBackupStarter starter) {
        this.starter = starter;
    }

    @Override
    public void onFileReceived(BackupFileInfo fileInfo) {
        starter.fragment.showLastBackupInfo(fileInfo);
    }
}
