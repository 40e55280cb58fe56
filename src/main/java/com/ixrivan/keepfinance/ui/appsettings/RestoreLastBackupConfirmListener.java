/*
 * Answers the restore-last-backup dialog. Only the positive button, and only when a backup manager
 * exists, starts the Drive restore, whose progress and result arrive later as statuses.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class RestoreLastBackupConfirmListener implements ValueListener<com.afollestad.materialdialogs.DialogAction> {


    final BackupSettingsFragment fragment;

    RestoreLastBackupConfirmListener(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(com.afollestad.materialdialogs.DialogAction dialogAction) {
        if (dialogAction == com.afollestad.materialdialogs.DialogAction.POSITIVE) {
            if (fragment.backupManager != null) {
                fragment.backupManager.restoreBackup();
            }
        }
    }
}
