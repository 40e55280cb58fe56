/*
 * Answers the store-on-Drive dialog. Only the positive button starts saveBackup, and only when the
 * backup manager exists; upload progress and completion come back as statuses.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class SaveBackupToDriveConfirmListener implements ValueListener<com.afollestad.materialdialogs.DialogAction> {

    final BackupSettingsFragment fragment;

    SaveBackupToDriveConfirmListener(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(com.afollestad.materialdialogs.DialogAction dialogAction) {
        if (dialogAction == com.afollestad.materialdialogs.DialogAction.POSITIVE) {
            if (fragment.backupManager != null) {
                fragment.backupManager.saveBackup();
            }
        }
    }
}
