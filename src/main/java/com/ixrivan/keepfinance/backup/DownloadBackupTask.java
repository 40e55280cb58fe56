/*
 * Downloads one Drive file's bytes on a background thread and then hands them to the backup
 * handler to restore. doInBackground blocks while opening the file, copies its stream into memory
 * and discards the contents. onPostExecute puts the bytes into the BackupFileInfo, calls
 * restoreBackup and then the optional FilesListener. Any failure is reported to the messenger and
 * yields null, which skips the restore.
 */
package com.ixrivan.keepfinance.backup;

import android.os.AsyncTask;

import com.ixrivan.keepfinance.backup.api.BackupFileInfo;
import com.ixrivan.keepfinance.backup.api.BackupHandler;
import com.ixrivan.keepfinance.backup.api.FilesListener;
import com.ixrivan.keepfinance.log.FileLogger;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

//Здесь начинается загрузка контент-данных из облака.
public class DownloadBackupTask extends AsyncTask<DriveId, Boolean, byte[]> {
    private GoogleApiClient client;
    private BackupHandler dataProvider;
    private BackupDriveApiMessenger syncListener;
    private final int retryLimit = 7;
    private FilesListener callback;
    private BackupFileInfo backup;

    @Override
    protected byte[] doInBackground(DriveId... params) {
        return downloadContents(params);
    }

    @Override
    protected void onPostExecute(byte[] contents) {
        onContentsLoaded(contents);
    }

    public DownloadBackupTask(GoogleApiClient client,
                              BackupHandler provider,
                              BackupDriveApiMessenger messenger,
                              BackupFileInfo backup) {
        this.client = client;
        dataProvider = provider;
        syncListener = messenger;
        this.backup = backup;
    }

    protected byte[] downloadContents(DriveId... params) {
        DriveId id = params[0];
        // await() blocks, which is acceptable here only because this runs in doInBackground, off
        // the main thread. Only the first DriveId passed to execute is used.
        DriveApi.DriveContentsResult contentsResult = id.asDriveFile().open(client, DriveFile.MODE_READ_ONLY, null).await();
        // This is reported after the open attempt, so it fires even when the open has failed, just
        // before the error below.
        syncListener.onFileStartDownloading();
        if (!contentsResult.getStatus().isSuccess()) {
            String err = contentsResult.getStatus().getStatusMessage();
            syncListener.onErrorDownloadingFile(err);
            return null;
        }
        DriveContents contents = contentsResult.getDriveContents();
        byte[] res = null;
        try {
            InputStream eis = contents.getInputStream();
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Copies until a read returns 0 or -1. For example, a 2500-byte file is copied in
            // chunks of 1024, 1024 and 452 bytes.
            while ((n = eis.read(buffer)) > 0) {
                bs.write(buffer, 0, n);
            }
            eis.close();
            bs.close();
            res = bs.toByteArray();
        } catch (Exception e) {
            FileLogger.logException(e);
            syncListener.onInternalError(e);
        }

        // Releases the opened read-only contents on both the success path and the exception path.
        contents.discard(client);
        return res;
    }

    protected void onContentsLoaded(byte[] contents) {
        super.onPostExecute(contents);
        if (contents != null) {//если не null, значит все загрузилось хорошо
            backup.setData(contents);
            // The restore runs before the listener is told, so onFileLoaded receives a backup that
            // has already been applied.
            dataProvider.restoreBackup(backup);
            if (callback!=null) callback.onFileLoaded(backup);
        }
    }

    /**
     * Must be called before execute for the listener to be notified. DownloadFileCallback never
     * sets one.
     */
    public void setCallback(FilesListener callback) {
        this.callback = callback;
    }
}
