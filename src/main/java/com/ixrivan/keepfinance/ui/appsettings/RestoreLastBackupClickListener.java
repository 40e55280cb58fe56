/*
 * Click handler for the restore row once a backup is known. It only opens the fragment's restore
 * confirmation dialog.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.view.View;

class RestoreLastBackupClickListener implements View.OnClickListener {

    final BackupSettingsFragment fragment;

    RestoreLastBackupClickListener(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.confirmRestoreLastBackup();
    }
}
