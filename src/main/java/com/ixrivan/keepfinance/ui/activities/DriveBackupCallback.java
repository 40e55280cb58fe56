/*
 * Runs once the Google Drive connection is up. It saves a Drive backup through the activity's
 * driveBackup only when there is no last operation date, or when that date lies within three days
 * of now in either direction. Any exception is logged rather than thrown back to the connection
 * code.
 */
package com.ixrivan.keepfinance.ui.activities;

import com.ixrivan.keepfinance.backup.api.ConnectedListener;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.Date;

class DriveBackupCallback implements ConnectedListener {
    final MainActivity activity;

    DriveBackupCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
        try {
            Date lastOparation = activity.dataProvider.getDataManager().operationService.getLastOperationDate();
            boolean operationPresented = true;
            // Skip the backup when the last operation is more than three days away
            if (lastOparation != null) {
                int diffDays = DateHelper.daysBetween(new Date(), lastOparation);
                // Math.abs makes the result independent of the order of daysBetween's arguments.
                // Example: a last operation five days ago gives a diffDays of 5 or -5, so the
                // absolute value 5 is above 3 and no backup is made.
                operationPresented = Math.abs(diffDays) <= 3;
                if (!operationPresented)
                    FileLogger.log("[MainActivity] : saveBackupToGoogleDrive: last op was too late. Diff count = " + diffDays);
            }
            // MainActivity.startDriveBackup assigns driveBackup before calling connect. This
            // callback fires only after that call.
            if (operationPresented) activity.driveBackup.saveBackup();
        } catch (Exception ex) {
            FileLogger.log("[MainActivity]: saveBackupToGoogleDrive exception");
            FileLogger.logException(ex);
        }
    }
}
