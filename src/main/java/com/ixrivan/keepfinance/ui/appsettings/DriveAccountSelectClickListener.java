/*
 * Account row handler while disconnected. It turns on auto-resolve and starts a Drive connection,
 * and does nothing if the backup manager has not been created yet.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.view.View;

class DriveAccountSelectClickListener implements View.OnClickListener {

    final BackupSettingsFragment fragment;

    DriveAccountSelectClickListener(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.backupManager != null) {
            fragment.backupManager.setAutoResolve(true);
            fragment.backupManager.connect();

        }
    }
}
