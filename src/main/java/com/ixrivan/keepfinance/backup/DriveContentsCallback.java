/*
 * Passes the result of a new Drive contents request straight to
 * DriveBackupHelper.handleContentsResult, the second step of saving a backup.
 */
package com.ixrivan.keepfinance.backup;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveApi;

//При появлении DriveContents, происходит добавление файла в приложение.
class DriveContentsCallback implements ResultCallback<DriveApi.DriveContentsResult> {
    final DriveBackupHelper owner;

    DriveContentsCallback(DriveBackupHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(DriveApi.DriveContentsResult driveContentsResult) {
        owner.handleContentsResult(driveContentsResult);
    }
}
