/*
 * One backup format that builds a backup file and restores from one.
 */
package com.ixrivan.keepfinance.backup.api;

public interface BackupHandler {
    void restoreBackup(BackupFileInfo backupFile);

    BackupFileInfo createFile();

    String getMimeType();

    boolean isAvailable();
}
