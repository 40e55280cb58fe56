/*
 * Runnable that calls hideSyncDialog on the screen, so the call can be posted to the UI thread.
 */
package com.ixrivan.keepfinance.ui.appsettings;

class HideSyncDialogTask implements Runnable {

    final SettingsScreen fragment;

    HideSyncDialogTask(SettingsScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hideSyncDialog();
    }
}
