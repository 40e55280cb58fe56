/*
 * Turns each backup and Drive-connection event into a log line through FileLogger, then into a
 * notifyChanged call inherited from Observable. Each call carries one of the string constants
 * below as the event name. Every handler logs first and notifies second, so the log entry is
 * already written even if a subscriber throws. The payload is one of four things: the failure
 * message, the exception's localized message, the save Date, or null for events that carry no
 * detail. Subscribers tell events apart by comparing the name with these constants, and no state
 * is kept between calls.
 */
package com.ixrivan.keepfinance.backup;

import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.observer.Observable;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.Date;

/**
 * Рассылает подписчикам события и ошибки резервного копирования и записывает их в лог.
 */
public class BackupDriveApiMessenger extends Observable {

    /**
     * These are the event names passed as the first argument of notifyChanged. Each constant's
     * value is the same text as its own name, so a subscriber can compare against either the
     * constant or that literal.
     */
    public static final String INTERNAL_ERROR = "INTERNAL_ERROR";
    public static final String CONNECTION_FAILED_NO_RESOLUTION = "CONNECTION_FAILED_NO_RESOLUTION";
    public static final String SELECT_ACCOUNT_ACTIVITY_CANCELLED = "SELECT_ACCOUNT_ACTIVITY_CANCELLED";
    public static final String NEW_DRIVE_CONTENT_STATUS_FAILED = "NEW_DRIVE_CONTENT_STATUS_FAILED";
    public static final String CREATE_FILE_STATUS_FAILED = "CREATE_FILE_STATUS_FAILED";
    public static final String FILE_SAVED = "FILE_SAVED";
    public static final String CLIENT_NOT_CONNECTED = "CLIENT_NOT_CONNECTED";
    public static final String CONNECTION_FAILED_WITHOUT_AUTO_RESOLVE = "CONNECTION_FAILED_WITHOUT_AUTO_RESOLVE";
    public static final String CLIENT_CONNECTED = "CLIENT_CONNECTED";
    public static final String FILE_RESTORED = "FILE_RESTORED";
    public static final String BYTE_ARRAY_IS_NULL = "BYTE_ARRAY_IS_NULL";
    public static final String CANT_CREATE_FILE_ON_STORE = "CANT_CREATE_FILE_ON_STORE";
    public static final String FILE_START_RESTORING = "FILE_START_RESTORING";
    public static final String CANT_READ_ANY_RESOURCE_ID = "CANT_READ_ANY_RESOURCE_ID";
    public static final String READ_APP_FOLDER_STATUS_FAILED = "READ_APP_FOLDER_STATUS_FAILED";
    public static final String FETCH_ID_STATUS_FAILED = "FETCH_ID_STATUS_FAILED";
    public static final String FILE_DELETED = "FILE_DELETED";
    public static final String FILE_START_LOAD_DATA = "FILE_START_LOAD_DATA";
    public static final String ERROR_DOWNLOADING_FILE = "ERROR_DOWNLOADING_FILE";
    public static final String FILE_START_STORING = "FILE_START_STORING";
    public static final String FILE_START_DOWNLOADING = "FILE_START_DOWNLOADING";

    /**
     * The class declares no fields of its own, so construction takes no arguments and sets nothing
     * up.
     */
    public BackupDriveApiMessenger() {
    }

    /**
     * Passes the exception's localized message rather than the exception itself, so INTERNAL_ERROR
     * subscribers receive a String, which may be null when the exception has no message.
     */
    public void onInternalError(Exception e) {
        FileLogger.log("SimpleBackupDriveApiMessenger: INTERNAL_ERROR: " + e.getLocalizedMessage());
        notifyChanged(INTERNAL_ERROR, e.getLocalizedMessage());
    }

    /**
     * The failure text goes both into the log line and, unchanged, to subscribers as the payload.
     */
    public void onConnectionFailed(String message) {
        FileLogger.log("SimpleBackupDriveApiMessenger: CONNECTION_FAILED_NO_RESOLUTION: " + message);
        notifyChanged(CONNECTION_FAILED_NO_RESOLUTION, message);
    }

    /**
     * Events like this one carry null as the payload, so subscribers must check the event name
     * before using the payload.
     */
    public void onAccountSelectCancelled() {
        FileLogger.log("SimpleBackupDriveApiMessenger: SELECT_ACCOUNT_ACTIVITY_CANCELLED");
        notifyChanged(SELECT_ACCOUNT_ACTIVITY_CANCELLED, null);
    }

    public void onNewDriveContentStatusFailed(String message) {
        FileLogger.log("SimpleBackupDriveApiMessenger: NEW_DRIVE_CONTENT_STATUS_FAILED: " + message);
        notifyChanged(NEW_DRIVE_CONTENT_STATUS_FAILED, message);
    }

    public void onCreateFileStatusFailed(String message) {
        FileLogger.log("SimpleBackupDriveApiMessenger: CREATE_FILE_STATUS_FAILED: " + message);
        notifyChanged(CREATE_FILE_STATUS_FAILED, message);
    }

    /**
     * The log line shows the date formatted by DateHelper, while subscribers get the Date object
     * itself as the payload.
     */
    public void onFileSaved(Date date) {
        FileLogger.log("SimpleBackupDriveApiMessenger: FILE_SAVED: " + DateHelper.formatDateTime(date));
        notifyChanged(FILE_SAVED, date);
    }

    public void onClientNotConnected() {
        FileLogger.log("SimpleBackupDriveApiMessenger: CLIENT_NOT_CONNECTED");
        notifyChanged(CLIENT_NOT_CONNECTED, null);
    }

    public void onConnectionFailedWithoutAutoResolve() {
        FileLogger.log("SimpleBackupDriveApiMessenger: CONNECTION_FAILED_WITHOUT_AUTO_RESOLVE");
        notifyChanged(CONNECTION_FAILED_WITHOUT_AUTO_RESOLVE, null);
    }

    public void onByteArrayNull() {
        FileLogger.log("SimpleBackupDriveApiMessenger: BYTE_ARRAY_IS_NULL");
        notifyChanged(BYTE_ARRAY_IS_NULL, null);
    }

    public void onCantCreateFileOnStore(String message) {
        FileLogger.log("SimpleBackupDriveApiMessenger: CANT_CREATE_FILE_ON_STORE: " + message);
        notifyChanged(CANT_CREATE_FILE_ON_STORE, message);
    }

    public void onReadAppFolderStatusFailed(String message) {
        FileLogger.log("SimpleBackupDriveApiMessenger: READ_APP_FOLDER_STATUS_FAILED: " + message);
        notifyChanged(READ_APP_FOLDER_STATUS_FAILED, message);
    }

    public void onFetchIdStatusFailed(String message) {
        FileLogger.log("SimpleBackupDriveApiMessenger: FETCH_ID_STATUS_FAILED: " + message);
        notifyChanged(FETCH_ID_STATUS_FAILED, message);
    }

    public void onClientConnected() {
        FileLogger.log("SimpleBackupDriveApiMessenger: CLIENT_CONNECTED");
        notifyChanged(CLIENT_CONNECTED, null);
    }

    /**
     * SqliteBackupHandler.restoreBackup calls this after the database file has been written and
     * reopened, and before the wallet caches are cleared and reloaded.
     */
    public void onFileRestored() {
        FileLogger.log("SimpleBackupDriveApiMessenger: FILE_RESTORED");
        notifyChanged(FILE_RESTORED, null);
    }

        /**
         * Start-of-stage progress events, such as this one and the loading, downloading and
         * storing events below, carry no payload.
         */
        public void onFileStartRestoring() {
            FileLogger.log("SimpleBackupDriveApiMessenger: FILE_START_RESTORING");
            notifyChanged(FILE_START_RESTORING, null);
        }

    /**
     * The message goes only to subscribers; the log line records just the event name.
     */
    public void onFileDeleted(String message) {
        FileLogger.log("SimpleBackupDriveApiMessenger: FILE_DELETED");
        notifyChanged(FILE_DELETED, message);
    }

    public void onFileStartLoadData() {
        FileLogger.log("SimpleBackupDriveApiMessenger: FILE_START_LOAD_DATA");
        notifyChanged(FILE_START_LOAD_DATA, null);
    }

    public void onFileStartDownloading() {
        FileLogger.log("SimpleBackupDriveApiMessenger: FILE_START_DOWNLOADING");
        notifyChanged(FILE_START_DOWNLOADING, null);
    }

    public void onFileStartStoring() {
        FileLogger.log("SimpleBackupDriveApiMessenger: FILE_START_STORING");
        notifyChanged(FILE_START_STORING, null);
    }

    public void onCantReadAnyResourceId() {
        FileLogger.log("SimpleBackupDriveApiMessenger: CANT_READ_ANY_RESOURCE_ID");
        notifyChanged(CANT_READ_ANY_RESOURCE_ID, null);
    }

    /**
     * The failure message is appended to the log line and also passed unchanged to subscribers
     * under ERROR_DOWNLOADING_FILE.
     */
    public void onErrorDownloadingFile(String message) {
        FileLogger.log("ERROR_DOWNLOADING_FILE: FILE_START_STORING: " + message);
        notifyChanged(ERROR_DOWNLOADING_FILE, message);
    }
}
