/*
 * Callback that receives a single backup file's information when it arrives.
 */
package com.ixrivan.keepfinance.backup.api;

public interface FileReceiver {
    void onFileReceived(BackupFileInfo fileInfo);
}
