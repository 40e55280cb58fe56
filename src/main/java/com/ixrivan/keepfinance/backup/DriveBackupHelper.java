package com.ixrivan.keepfinance.backup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixrivan.keepfinance.backup.api.BackupDriveCallbacks;
import com.ixrivan.keepfinance.backup.api.BackupFileInfo;
import com.ixrivan.keepfinance.backup.api.BackupHandler;
import com.ixrivan.keepfinance.backup.api.ConnectedListener;
import com.ixrivan.keepfinance.backup.api.DisconnectedListener;
import com.ixrivan.keepfinance.backup.api.FileReceiver;
import com.ixrivan.keepfinance.backup.api.FilesListener;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.StringHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Handles backups through the client: saving a new backup, listing, finding, restoring and
 * deleting. ensureClient registers this object for both callback kinds, so the three a overloads
 * below receive the client's events.
 */
public class DriveBackupHelper implements BackupDriveCallbacks{
    /**
     * Created lazily by ensureClient. uploadFiles, findBackup, setFilesListener,
     * setDisconnectedListener, deleteOldBackups and deleteFile do not call ensureClient, so they
     * need it to exist already.
     */
    com.google.android.gms.common.api.e client;
    private Activity activity;
    private ConnectedListener completionListener;
    BackupDriveApiMessenger syncListener;
    BackupHandler dataProvider;
    private com.google.android.gms.common.api.i<com.google.android.gms.drive.b.a_2> driveContentsCallback;
    private com.google.android.gms.common.api.i<com.google.android.gms.drive.e.a_2> driveFileCallback;
    private boolean deletePrevious;
    private boolean autoResolve;
    /**
     * Set by prepareContents on every save attempt, including failed ones. DriveFileCallback reads
     * its date after the commit.
     */
    BackupFileInfo pendingBackup;

    public DriveBackupHelper(Activity activity, BackupHandler provider, BackupDriveApiMessenger syncListener, ConnectedListener listener, boolean autoResolve, boolean deletePrevious) {
        this.activity = activity;
        this.syncListener = syncListener;
        this.autoResolve = autoResolve;
        dataProvider = provider;
        completionListener = listener;
        this.deletePrevious = deletePrevious;
    }

    /**
     * If client.e() is already true, the listener fires at once. Otherwise it fires later from
     * a(Bundle).
     */
    @Override
    public void connect() {
        ensureClient();
        if (client.e()) {
            completionListener.onConnected();
        } else {
            client.b();
        }
    }

    public void toggleConnection() {
        ensureClient();
        boolean isConnected = client.e();
        if (!isConnected) {
            client.b();
        } else {
            client.d();
        }
    }

    @Override
    public void setConnectedListener(ConnectedListener connectedListener) {
        completionListener = connectedListener;
    }

    @Override
    public void setBackupHandler(BackupHandler backupHandler) {
        dataProvider = backupHandler;
    }

    /**
     * Stores a backup rather than calling client.d(). It does nothing when client.e() is false,
     * and logs and stops when the provider has no data.
     */
    @Override
    public void disconnect() {
        ensureClient();
        boolean connected = client.e();
        if (!connected) {
            return;
        } else {
            if (!dataProvider.isAvailable()) {
                FileLogger.log("[BackupSyncDriveApiHelper]: data provider data not exists. No store.");
                return;
            }
            createFile();
        }
    }

    @Override
    public void setDisconnectedListener(DisconnectedListener disconnectedListener) {
        com.google.android.gms.drive.a_2.e.c(client).a(new SyncStatusCallback(this, disconnectedListener));
    }

    public void restoreBackup() {
        ensureClient();
        if (!client.e()) {
            syncListener.onClientNotConnected();
            return;
        }
        syncListener.onFileStartRestoring();
        fetchBackupList();
    }

    /**
     * FindBackupCallback always answers through resultCallback, passing null when no file matches.
     */
    public void findBackup(BackupFileInfo backup, FileReceiver resultCallback) {
        com.google.android.gms.drive.a_2.e.b(client)
                .a(client)
                .a(new FindBackupCallback(this, backup, resultCallback));
    }

    /**
     * Queries by the provider's MIME type. ListBackupsCallback filters the results again and sorts
     * them before delivery.
     */
    @Override
    public void setFilesListener(FilesListener listCallback) {
        String type = dataProvider.getMimeType();

        com.google.android.gms.drive.query.c query = new com.google.android.gms.drive.query.c.a_2()
                .a(com.google.android.gms.drive.query.b.a(com.google.android.gms.drive.query.d.b, type))
                .a();
        com.google.android.gms.drive.a_2.e.a(client, query)
                .a(new ListBackupsCallback(this, listCallback));
    }

    /**
     * Deletes every app-folder file whose name and MIME type match an entry in backups. Returns
     * silently when client.e() is false.
     */
    @Override
    public void uploadFiles(ArrayList<BackupFileInfo> backups) {
        boolean connected = client.e();
        if (!connected) return;
        com.google.android.gms.drive.a_2.e.b(client)
                .a(client)
                .a(new DeleteBackupsCallback(this, backups));
    }

    /**
     * completedNames is shared with every DownloadLatestCallback started here. An entry is added
     * only when an id lookup fails. An empty list, or one where nothing passes the filter, ends in
     * onCantReadAnyResourceId.
     */
    @Override
    public void uploadFilesWithListener(ArrayList<BackupFileInfo> backups, FilesListener listener) {
        syncListener.onFileStartLoadData();
        boolean cantReadAnyResourceId = true;
        final ArrayList<String> completedNames = new ArrayList<>();
        for (BackupFileInfo backup : backups) {
            String mimeType = backup.getMimeType();
            final String resourceId = backup.getTag();
            final String backupName = backup.getUuid();

            if (completedNames.isEmpty() && !StringHelper.isPresent(resourceId) && containsBackup(backups, backupName, mimeType)) {
                cantReadAnyResourceId = false;
                com.google.android.gms.drive.a_2.e.a(client, resourceId)
                        .a(new DownloadLatestCallback(this, backup, listener, completedNames, backupName));
            }
        }

        if (cantReadAnyResourceId) {
            syncListener.onCantReadAnyResourceId();
        }
    }

    /**
     * Both uuid and MIME type must match. A null name or type just gives false, but a list entry
     * with a null uuid or type throws.
     */
    boolean containsBackup(ArrayList<BackupFileInfo> list, String name, String type) {
        for (BackupFileInfo f : list) {
            if (f.getUuid().equals(name) && f.getMimeType().equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reached after client.b() succeeds. Both listeners are told, completion listener first.
     */
    @Override
    public void a(Bundle bundle) {
        completionListener.onConnected();
        syncListener.onClientConnected();
    }

    @Override
    public void a(int i) {

    }

    /**
     * With autoResolve off, failures are only reported. Otherwise, when result.a() is true,
     * result.a(activity, 1800) runs and the outcome comes back through onActivityResult under the
     * same code.
     */
    @Override
    public void a(com.google.android.gms.common.a_2 result) {
        if (!autoResolve) {
            FileLogger.log("BackupSyncDriveApiHelper: onConnectionFailed - auto resolve is switched off.");
            syncListener.onConnectionFailedWithoutAutoResolve();
            return;
        }
        if (result.a()) {
            try {
                // This code must equal the case handled in onActivityResult.
                result.a(activity, 1800); //1800 - request code drive connect
            } catch (Exception e) {
                FileLogger.logException(e);
                syncListener.onInternalError(e);
            }
        } else {
            syncListener.onConnectionFailed(result.e());
        }
    }

    /**
     * The host activity must forward its results here. Only 1800 is handled: RESULT_OK reconnects
     * through connect(), anything else counts as a cancelled account choice.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1800: {
                if (resultCode == Activity.RESULT_OK) {
                    connect();
                } else {
                    syncListener.onAccountSelectCancelled();
                }
            }
        }
    }

    public void setAutoResolve(boolean autoResolve) {
        this.autoResolve = autoResolve;
    }

    /**
     * Start of the save chain: DriveContentsCallback, then handleContentsResult, commitFile, and
     * finally DriveFileCallback.
     */
    private void createFile() {
        syncListener.onFileStartStoring();
        com.google.android.gms.drive.a_2.e.a(client)
                .a(getDriveContentsCallback());
    }

    /**
     * Built only once, with this object passed as both callback types. Later calls reuse the same
     * client.
     */
    private void ensureClient() {
        if (client == null) {
            client = new com.google.android.gms.common.api.e.a_2(activity)
                    .a(com.google.android.gms.drive.a_2.d)
                    .a(com.google.android.gms.drive.a_2.c)
                    .a((com.google.android.gms.common.api.e.b) this)
                    .a((com.google.android.gms.common.api.e.c) this)
                    .b();
        }
    }

    /**
     * Cached, so every save reuses the same callback instance.
     */
    private com.google.android.gms.common.api.i<com.google.android.gms.drive.b.a_2> getDriveContentsCallback() {
        if (driveContentsCallback == null) {
            driveContentsCallback = new DriveContentsCallback(this);
        }
        return driveContentsCallback;
    }

    private com.google.android.gms.common.api.i<com.google.android.gms.drive.e.a_2> getDriveFileCallback() {
        if (driveFileCallback == null) {
            driveFileCallback = new DriveFileCallback(this);
        }
        return driveFileCallback;
    }

    void handleContentsResult(com.google.android.gms.drive.b.a_2 driveContentsResult) {
        if (!driveContentsResult.b().c()) {
            FileLogger.log("BackupSyncDriveApiHelper: DriveContentsResult not success. Cant save db.");
            syncListener.onNewDriveContentStatusFailed(driveContentsResult.b().a());
            return;
        }
        // prepareContents returns null, after reporting its own error, when the backup is empty or
        // the write fails. commitFile then also reports onCantCreateFileOnStore.
        com.google.android.gms.drive.k changeSet = prepareContents(driveContentsResult);
        commitFile(driveContentsResult, changeSet);
    }

    private void commitFile(com.google.android.gms.drive.b.a_2 driveContentsResult, com.google.android.gms.drive.k changeSet) {
        boolean isSuccess = driveContentsResult.b().c() && changeSet != null;
        if (!isSuccess) {
            syncListener.onCantCreateFileOnStore(driveContentsResult.b().a());
            return;
        }
        com.google.android.gms.drive.a_2.e.b(client)
                .a(client, changeSet, driveContentsResult.c())
                .a(getDriveFileCallback());
    }

    /**
     * Builds the metadata from the backup's MIME type and uuid, then writes all its bytes into the
     * new contents. The stream is not closed here.
     */
    private com.google.android.gms.drive.k prepareContents(com.google.android.gms.drive.b.a_2 driveContentsResult) {
        pendingBackup = dataProvider.createFile();
        if (pendingBackup.isEmpty()) {
            syncListener.onByteArrayNull();
            return null;
        }
        com.google.android.gms.drive.k changeSet = new com.google.android.gms.drive.k.a_2()
                .a(pendingBackup.getMimeType())
                .b(pendingBackup.getUuid())
                .a();
        FileLogger.log("[BackupSyncDriveApiHelper]: start writeFileToStream: " + pendingBackup.getUuid());
        OutputStream os = driveContentsResult.c().c();
        byte[] bytes = pendingBackup.getData();
        try {
            os.write(bytes);
        } catch (IOException e) {
            FileLogger.log("[BackupSyncDriveApiHelper]: writeFileToStream error on write to output stream.");
            FileLogger.logException(e);
            syncListener.onInternalError(e);
            return null;
        }
        return changeSet;
    }

    private void fetchBackupList() {
        BackupHandlerFactory handlerFactory = new BackupHandlerFactory();
        syncListener.onFileStartLoadData();
        com.google.android.gms.drive.a_2.e.b(client)
                .a(client)
                .a(new RestoreCallback(this, handlerFactory));
    }

    /**
     * Skipped unless deletePrevious was set, and skipped when client.e() is false. id is the
     * resource id of the file just saved, so that file is spared.
     */
    void deleteOldBackups(String id, Date currentSaveDate) {
        if (!deletePrevious) {
            FileLogger.log("BackupSyncDriveApiHelper: isDeletePreviousFile = false. No deletePreviousBackup.");
            return;
        }
        boolean connected = client.e();
        if (!connected) return;

        com.google.android.gms.drive.a_2.e.b(client)
                .a(client)
                .a(new DeleteOldBackupsCallback(this, currentSaveDate, id));

    }

    /**
     * A null file is ignored.
     */
    void deleteFile(com.google.android.gms.drive.d file, String fileName) {
        boolean connected = client.e();
        if (!connected) return;
        if (file != null) {
            file.b(client)
                    .a(new DeleteFileCallback(this, fileName));
        }
    }

}
