/*
 * When Drive connects, this switches the fragment's views to the connected state and then requests
 * a sync that looks up the last backup.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import com.ixrivan.keepfinance.backup.api.ConnectedListener;

class DriveConnectionCallback implements ConnectedListener {


    final BackupSettingsFragment fragment;

    DriveConnectionCallback(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConnected() {
        fragment.onDriveConnected();
        fragment.connectToDrive();
    }
}
