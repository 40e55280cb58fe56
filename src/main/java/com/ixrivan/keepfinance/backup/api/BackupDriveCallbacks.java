package com.ixrivan.keepfinance.backup.api;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

/**
 * Drive client contract. The connected listener and the backup handler are supplied through
 * setters; listBackups, requestSync and downloadBackups take their own listeners.
 */
public interface BackupDriveCallbacks extends GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    void connect();

    void setConnectedListener(ConnectedListener listener);

    void listBackups(FilesListener listener);

    void requestSync(DisconnectedListener listener);

    void setBackupHandler(BackupHandler handler);

    void deleteBackups(ArrayList<BackupFileInfo> fileInfos);

    void downloadBackups(ArrayList<BackupFileInfo> fileInfos, FilesListener listener);

    void saveBackup();
}
