/*
 * Runs on the UI thread to dismiss the fragment's progress dialog and clear the field, so the next
 * show creates a fresh dialog.
 */
package com.ixrivan.keepfinance.ui.appsettings;

class HideProgressRunnable implements Runnable {
    final WalletBaseSettingsFragment fragment;

    HideProgressRunnable(WalletBaseSettingsFragment fragment) {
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
