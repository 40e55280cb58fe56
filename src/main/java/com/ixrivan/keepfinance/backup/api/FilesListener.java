/*
 * Listener given to listBackups and downloadBackups; it receives the list and each loaded file.
 */
package com.ixrivan.keepfinance.backup.api;

import java.util.ArrayList;

public interface FilesListener {
    void onFilesReceived(ArrayList<BackupFileInfo> fileInfos);

    void onFileLoaded(BackupFileInfo fileInfo);
}
