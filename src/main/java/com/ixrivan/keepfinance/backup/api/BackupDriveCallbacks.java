package com.ixrivan.keepfinance.backup.api;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

/**
 * Drive client contract. Listeners and the handler are supplied through setters;
 * uploadFilesWithListener also takes a listener.
 */
public interface BackupDriveCallbacks extends GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    void connect();

    void setConnectedListener(ConnectedListener listener);

    void setFilesListener(FilesListener listener);

    void setDisconnectedListener(DisconnectedListener listener);

    void setBackupHandler(BackupHandler handler);

    void uploadFiles(ArrayList<BackupFileInfo> fileInfos);

    void uploadFilesWithListener(ArrayList<BackupFileInfo> fileInfos, FilesListener listener);

    void disconnect();
}
