/*
 * Dispatches one backup status string, captured with its extra object, to the matching fragment
 * handler on the UI thread. Connection statuses update the account views, start statuses open the
 * progress dialog, and saved or restored statuses close it. Error statuses show a message with the
 * raw status.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import com.ixrivan.keepfinance.log.FileLogger;

class DriveStatusRunnable implements Runnable {

    final BackupSettingsFragment fragment;

    final String status;

    final Object additional;

    DriveStatusRunnable(BackupSettingsFragment fragment, String status, Object additional) {
        this.fragment = fragment;
        this.status = status;
        this.additional = additional;
    }

    @Override
    public void run() {
        if (status.equals("CLIENT_CONNECTED")) {
            fragment.onDriveConnected();
        } else if (status.equals("CONNECTION_FAILED_WITHOUT_AUTO_RESOLVE")) {
            fragment.onDriveDisconnected();
        } else if (status.equals("SELECT_ACCOUNT_ACTIVITY_CANCELLED")) {
            fragment.onDriveDisconnected();
            fragment.onDriveCanceled();
        } else if (status.equals("FILE_SAVED")) {
            fragment.onBackupSaved();
        } else if (status.equals("FILE_RESTORED")) {
            fragment.onBackupRestored();
        } else if (status.equals("FILE_START_RESTORING")
                || status.equals("FILE_START_LOAD_DATA")
                || status.equals("FILE_START_DOWNLOADING")) {
            // Restoring, loading data and downloading all use the same downloading progress title.
            fragment.onBackupDownloadStarted();
        } else if (status.equals("FILE_START_STORING")) {
            fragment.onBackupUploadStarted();
        } else if (status.equals("CANT_READ_ANY_RESOURCE_ID")) {
            fragment.onDriveDisconnected();
            fragment.onDriveCanceled();
        } else if (status.equals("ERROR_DOWNLOADING_FILE")) {
            fragment.onDriveError(status, additional);
        } else if (status.equals("CREATE_FILE_STATUS_FAILED")) {
            fragment.onDriveError(status, additional);
        } else if (status.equals("FILE_DELETED")) {
            FileLogger.log("[BackupSettingsFragment] : backup file deleted. ");
        } else {
            // Any status not listed here, including unknown ones, is treated as a failure: the
            // Drive views switch to disconnected and the error dialog shows the raw status.
            fragment.onDriveDisconnected();
            fragment.onDriveError(status, additional);
        }
    }
}
