/*
 * Account row handler while connected. It turns on auto-resolve and toggles the Drive connection,
 * and does nothing if the backup manager has not been created yet.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.view.View;

class DriveAccountChangeClickListener implements View.OnClickListener {

    final BackupSettingsFragment fragment;

    DriveAccountChangeClickListener(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.backupManager != null) {
            fragment.backupManager.setAutoResolve(true);
            fragment.backupManager.toggleConnection();
        }
    }
}
