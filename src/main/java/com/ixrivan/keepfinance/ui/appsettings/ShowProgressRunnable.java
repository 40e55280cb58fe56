/*
 * Runs on the UI thread to create the fragment's indeterminate progress dialog; the null check
 * stops repeated calls from creating a second dialog while one is already held.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

class ShowProgressRunnable implements Runnable {
    final WalletBaseSettingsFragment fragment;

    ShowProgressRunnable(WalletBaseSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.progressDialog == null) {
            fragment.progressDialog = DialogFactory.createIndeterminateProgress(fragment.getContext(), fragment.getString(R.string.configure));
        }
    }
}
