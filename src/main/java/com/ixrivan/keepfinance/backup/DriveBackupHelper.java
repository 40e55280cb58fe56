/*
 * Manages a Google Drive connection limited to the app folder and runs backup save, list, find,
 * download, restore and delete through it. Each operation is finished by a small callback class in
 * this package that calls back into package-private members here. ensureClient builds the client
 * lazily and registers this object for connection callbacks; failed connections can loop through a
 * resolution activity and onActivityResult. Saving runs createFile, DriveContentsCallback,
 * handleContentsResult, commitFile and DriveFileCallback in that order, then deleteOldBackups,
 * with pendingBackup carrying the backup between those steps. Progress and errors go to the
 * BackupDriveApiMessenger.
 */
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

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

public class DriveBackupHelper implements BackupDriveCallbacks{
    /**
     * Created lazily by ensureClient. deleteBackups, findBackup, listBackups,
     * requestSync, deleteOldBackups and deleteFile do not call ensureClient, so they
     * need it to exist already.
     */
    GoogleApiClient client;
    /**
     * Used to build the client and to host the connection-resolution activity started with request
     * code 1800.
     */
    private Activity activity;
    private ConnectedListener completionListener;
    /**
     * Receives every progress and error event. The callback classes reach it directly through this
     * package-private field.
     */
    BackupDriveApiMessenger syncListener;
    /**
     * Supplies the MIME type used to recognise backups, the data to save and the restore target.
     * It can be replaced through setBackupHandler.
     */
    BackupHandler dataProvider;
    /**
     * Cached by getDriveContentsCallback so that every save reuses one instance.
     */
    private ResultCallback<DriveApi.DriveContentsResult> driveContentsCallback;
    private ResultCallback<DriveFolder.DriveFileResult> driveFileCallback;
    /**
     * When true, a successful save is followed by deleteOldBackups.
     */
    private boolean deletePrevious;
    /**
     * Decides whether onConnectionFailed starts the resolution activity. It can change after
     * construction through setAutoResolve.
     */
    private boolean autoResolve;
    /**
     * Set by prepareContents and read later by DriveFileCallback once createFile finishes. It must
     * therefore stay unchanged until that callback has run.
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
     * If client.isConnected() is already true, the listener fires at once. Otherwise it fires later
     * from onConnected(Bundle).
     */
    @Override
    public void connect() {
        ensureClient();
        if (client.isConnected()) {
            completionListener.onConnected();
        } else {
            client.connect();
        }
    }

    /**
     * Flips the connection state. Unlike connect, an already connected client is disconnected
     * here, and no listener is called.
     */
    public void toggleConnection() {
        ensureClient();
        boolean isConnected = client.isConnected();
        if (!isConnected) {
            client.connect();
        } else {
            client.disconnect();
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
     * Stores a backup. It does nothing when client.isConnected() is false, and logs and stops
     * when the provider has no data.
     */
    @Override
    public void saveBackup() {
        ensureClient();
        boolean connected = client.isConnected();
        if (!connected) {
            return;
        } else {
            if (!dataProvider.isAvailable()) {
                FileLogger.log("[BackupSyncDriveApiHelper]: data provider data not exists. No store.");
                return;
            }
            // Only a connected client with available data reaches this point. The rest of the save
            // runs through the callback chain.
            createFile();
        }
    }

    @Override
    public void requestSync(DisconnectedListener disconnectedListener) {
        // Uses client without ensureClient, so a client must already exist. The listener is told
        // once the sync status arrives, whatever that status is.
        Drive.DriveApi.requestSync(client).setResultCallback(new SyncStatusCallback(this, disconnectedListener));
    }

    public void restoreBackup() {
        ensureClient();
        // Unlike saveBackup, a disconnected client here is reported to the listener rather than
        // silently ignored.
        if (!client.isConnected()) {
            syncListener.onClientNotConnected();
            return;
        }
        syncListener.onFileStartRestoring();
        // The listing is handled by RestoreCallback, which starts a download for each matching
        // file.
        fetchBackupList();
    }

    public void findBackup(BackupFileInfo backup, FileReceiver resultCallback) {
        // Lists the whole app folder. FindBackupCallback then picks the first file whose title,
        // MIME type and date fit.
        Drive.DriveApi.getAppFolder(client)
                .listChildren(client)
                .setResultCallback(new FindBackupCallback(this, backup, resultCallback));
    }

    @Override
    public void listBackups(FilesListener listCallback) {
        // Only files with the provider's MIME type are queried. ListBackupsCallback checks the
        // type again and sorts the result.
        String type = dataProvider.getMimeType();

        Query query = new Query.Builder()
                .addFilter(Filters.eq(SearchableField.MIME_TYPE, type))
                .build();
        Drive.DriveApi.query(client, query)
                .setResultCallback(new ListBackupsCallback(this, listCallback));
    }

    /**
     * Deletes every app-folder file whose name and MIME type match an entry in backups. Returns
     * silently when client.isConnected() is false.
     */
    @Override
    public void deleteBackups(ArrayList<BackupFileInfo> backups) {
        boolean connected = client.isConnected();
        if (!connected) return;
        Drive.DriveApi.getAppFolder(client)
                .listChildren(client)
                .setResultCallback(new DeleteBackupsCallback(this, backups));
    }

    @Override
    public void downloadBackups(ArrayList<BackupFileInfo> backups, FilesListener listener) {
        // Each backup that qualifies gets its own fetchDriveId lookup and its own
        // DownloadLatestCallback. The lookups are asynchronous, so several downloads may run at
        // once.
        syncListener.onFileStartLoadData();
        boolean cantReadAnyResourceId = true;
        final ArrayList<String> completedNames = new ArrayList<>();
        for (BackupFileInfo backup : backups) {
            String mimeType = backup.getMimeType();
            final String resourceId = backup.getTag();
            final String backupName = backup.getUuid();

            // The tag serves as the Drive resource id, so a backup without one is skipped. For
            // example, among three backups where only the second has a tag, exactly one lookup is
            // started.
            if (completedNames.isEmpty() && !StringHelper.isEmpty(resourceId) && containsBackup(backups, backupName, mimeType)) {
                cantReadAnyResourceId = false;
                Drive.DriveApi.fetchDriveId(client, resourceId)
                        .setResultCallback(new DownloadLatestCallback(this, backup, listener, completedNames, backupName));
            }
        }

        // Still true when backups is empty or no entry qualified, so the listener learns that
        // nothing will load.
        if (cantReadAnyResourceId) {
            syncListener.onCantReadAnyResourceId();
        }
    }

    /**
     * Linear search that needs both uuid and MIME type to match exactly. For example, a matching
     * name with a different MIME type returns false. Each entry's getUuid and getMimeType must be
     * non-null, because equals is called on them.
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
     * Reached after client.connect() succeeds. Both listeners are told, completion listener first.
     */
    @Override
    public void onConnected(Bundle bundle) {
        completionListener.onConnected();
        syncListener.onClientConnected();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * With autoResolve off, failures are only reported. Otherwise, when result.hasResolution() is
     * true, result.startResolutionForResult(activity, 1800) runs and the outcome comes back through
     * onActivityResult under the same code.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (!autoResolve) {
            FileLogger.log("BackupSyncDriveApiHelper: onConnectionFailed - auto resolve is switched off.");
            syncListener.onConnectionFailedWithoutAutoResolve();
            return;
        }
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, 1800); //1800 - request code drive connect
            } catch (Exception e) {
                FileLogger.logException(e);
                syncListener.onInternalError(e);
            }
        } else {
            syncListener.onConnectionFailed(result.getErrorMessage());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // After a successful resolution connect() runs again, which can end in onConnected or
            // in another onConnectionFailed. Any other request code is ignored.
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
     * First step of the save chain: asks Drive for new empty contents, which DriveContentsCallback
     * passes on to handleContentsResult.
     */
    private void createFile() {
        syncListener.onFileStartStoring();
        Drive.DriveApi.newDriveContents(client)
                .setResultCallback(getDriveContentsCallback());
    }

    /**
     * Builds the client once with only the app-folder scope and registers this helper for both
     * kinds of connection callback. Later calls reuse the same client.
     */
    private void ensureClient() {
        if (client == null) {
            client = new GoogleApiClient.Builder(activity)
                    .addApi(Drive.API)
                    .addScope(Drive.SCOPE_APPFOLDER)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
    }

    private ResultCallback<DriveApi.DriveContentsResult> getDriveContentsCallback() {
        if (driveContentsCallback == null) {
            driveContentsCallback = new DriveContentsCallback(this);
        }
        return driveContentsCallback;
    }

    private ResultCallback<DriveFolder.DriveFileResult> getDriveFileCallback() {
        if (driveFileCallback == null) {
            driveFileCallback = new DriveFileCallback(this);
        }
        return driveFileCallback;
    }

    /**
     * Writes the backup into the new contents and creates the file. Any failure ends the save with
     * a listener event and no file is created.
     */
    void handleContentsResult(DriveApi.DriveContentsResult driveContentsResult) {
        if (!driveContentsResult.getStatus().isSuccess()) {
            FileLogger.log("BackupSyncDriveApiHelper: DriveContentsResult not success. Cant save db.");
            syncListener.onNewDriveContentStatusFailed(driveContentsResult.getStatus().getStatusMessage());
            return;
        }
        MetadataChangeSet changeSet = prepareContents(driveContentsResult);
        commitFile(driveContentsResult, changeSet);
    }

    private void commitFile(DriveApi.DriveContentsResult driveContentsResult, MetadataChangeSet changeSet) {
        // changeSet is null when prepareContents found no data or failed to write, and that case
        // is reported here as a create failure.
        boolean isSuccess = driveContentsResult.getStatus().isSuccess() && changeSet != null;
        if (!isSuccess) {
            syncListener.onCantCreateFileOnStore(driveContentsResult.getStatus().getStatusMessage());
            return;
        }
        // Creates the file in the app folder with the prepared title and MIME type.
        // DriveFileCallback handles the result.
        Drive.DriveApi.getAppFolder(client)
                .createFile(client, changeSet, driveContentsResult.getDriveContents())
                .setResultCallback(getDriveFileCallback());
    }

    private MetadataChangeSet prepareContents(DriveApi.DriveContentsResult driveContentsResult) {
        // Asks the handler for a fresh backup. Its uuid becomes the Drive title and its MIME type
        // the file type, which is how the list, find and delete paths recognise the file later.
        pendingBackup = dataProvider.createFile();
        if (pendingBackup.isEmpty()) {
            syncListener.onByteArrayNull();
            return null;
        }
        MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                .setMimeType(pendingBackup.getMimeType())
                .setTitle(pendingBackup.getUuid())
                .build();
        FileLogger.log("[BackupSyncDriveApiHelper]: start writeFileToStream: " + pendingBackup.getUuid());
        OutputStream os = driveContentsResult.getDriveContents().getOutputStream();
        byte[] bytes = pendingBackup.getData();
        try {
            // The whole backup is written in one call. On failure null is returned, so commitFile
            // also reports a create failure.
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
        // A new factory is made for each restore and passed to RestoreCallback, which uses it to
        // build a default backup object for each listed MIME type.
        BackupHandlerFactory handlerFactory = new BackupHandlerFactory();
        syncListener.onFileStartLoadData();
        Drive.DriveApi.getAppFolder(client)
                .listChildren(client)
                .setResultCallback(new RestoreCallback(this, handlerFactory));
    }

    /**
     * Skipped unless deletePrevious was set, and skipped when client.isConnected() is false. id is the
     * resource id of the file just saved, so that file is spared.
     */
    void deleteOldBackups(String id, Date currentSaveDate) {
        if (!deletePrevious) {
            FileLogger.log("BackupSyncDriveApiHelper: isDeletePreviousFile = false. No deletePreviousBackup.");
            return;
        }
        boolean connected = client.isConnected();
        if (!connected) return;

        Drive.DriveApi.getAppFolder(client)
                .listChildren(client)
                .setResultCallback(new DeleteOldBackupsCallback(this, currentSaveDate, id));

    }

    /**
     * Does nothing when the client is disconnected or file is null. fileName is only passed on to
     * DeleteFileCallback for reporting.
     */
    void deleteFile(DriveFile file, String fileName) {
        boolean connected = client.isConnected();
        if (!connected) return;
        if (file != null) {
            file.delete(client)
                    .setResultCallback(new DeleteFileCallback(this, fileName));
        }
    }

}
