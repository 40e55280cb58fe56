/*
 * Wired to the clean-sync button of DeveloperSettingsFragment. Each click asks the SyncManager
 * singleton to clear sync data and delete all files, with no confirmation step.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.view.View;

import com.ixrivan.keepfinance.sync.SyncManager;

class CleanSyncClickListener implements View.OnClickListener {

    final DeveloperSettingsFragment fragment;

    CleanSyncClickListener(DeveloperSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SyncManager.getInstance().clearSyncAndDeleteAllFiles();
    }

}
