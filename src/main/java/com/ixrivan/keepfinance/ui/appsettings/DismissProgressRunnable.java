/*
 * Dismisses the fragment's progress dialog if one is open and clears the field, so a later
 * ShowProgressRunnable2 creates a new dialog.
 */
package com.ixrivan.keepfinance.ui.appsettings;

class DismissProgressRunnable implements Runnable {

    final BackupSettingsFragment fragment;

    DismissProgressRunnable(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }

    }
}
