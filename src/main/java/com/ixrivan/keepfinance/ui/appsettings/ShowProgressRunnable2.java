/*
 * Runs on the UI thread to show an indeterminate progress dialog with the given title.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

class ShowProgressRunnable2 implements Runnable {


    final BackupSettingsFragment fragment;
    final String title;

    ShowProgressRunnable2(BackupSettingsFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void run() {
        // An open dialog is kept as it is, so a second start status neither stacks another dialog
        // nor changes the title.
        if (fragment.progressDialog == null) {
            fragment.progressDialog = DialogFactory.createIndeterminateProgress(fragment.getContext(), title);
        }
    }
}
