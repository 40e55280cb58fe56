package com.ixrivan.keepfinance.backup;

//При появлении DriveContents, происходит добавление файла в приложение.
class DriveContentsCallback implements com.google.android.gms.common.api.i<com.google.android.gms.drive.b.a_2> {
    final DriveBackupHelper owner;

    DriveContentsCallback(DriveBackupHelper owner) {
        this.owner = owner;
    }

    /**
     * The owner does all the handling, including a failed status.
     */
    @Override
    public void a(com.google.android.gms.drive.b.a_2 driveContentsResult) {
        owner.handleContentsResult(driveContentsResult);
    }
}
