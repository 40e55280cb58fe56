/*
 * Runs when the helper calls the disconnected listener passed by connectToDrive's sync request. It
 * asks the backup manager to find the backup file named KeepFinance_BACKUP with the SQLite MIME
 * type and delivers the result through DriveBackupCallback.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import com.ixrivan.keepfinance.backup.BackupFile;
import com.ixrivan.keepfinance.backup.api.DisconnectedListener;
import com.ixrivan.keepfinance.backup.api.FileReceiver;

class DriveBackupStarter implements DisconnectedListener {


    final BackupSettingsFragment fragment;

    DriveBackupStarter(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDisconnected() {
        FileReceiver callback = new DriveBackupCallback(this);
        BackupFile file = new BackupFile("KeepFinance_BACKUP", null, true, "application/x-sqlite3", null);
        fragment.backupManager.findBackup(file, callback);
    }
}
