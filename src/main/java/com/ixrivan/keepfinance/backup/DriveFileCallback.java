package com.ixrivan.keepfinance.backup;

class DriveFileCallback implements com.google.android.gms.common.api.i<com.google.android.gms.drive.e.a_2> {
    final DriveBackupHelper owner;

    DriveFileCallback(DriveBackupHelper owner){
        this.owner = owner;
    }

    @Override
    public void a(com.google.android.gms.drive.e.a_2 driveFileResult) {
        if (driveFileResult.b().c()) {
            // Old backups are pruned before onFileSaved. Both use pendingBackup's date, which
            // prepareContents set during this save.
            owner.deleteOldBackups(driveFileResult.a().a().c(), owner.pendingBackup.getDate());
            //file saved
            owner.syncListener.onFileSaved(owner.pendingBackup.getDate());
        } else {
            owner.syncListener.onCreateFileStatusFailed(driveFileResult.b().a());
        }
    }
}
