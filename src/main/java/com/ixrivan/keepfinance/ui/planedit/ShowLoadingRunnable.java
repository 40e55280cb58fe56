/*
 * Creates StrategiesFragment's indeterminate progress dialog with the configure text, but only
 * when none exists. Repeated calls therefore keep a single dialog, which HideLoadingRunnable later
 * dismisses and clears.
 */
package com.ixrivan.keepfinance.ui.planedit;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

class ShowLoadingRunnable implements Runnable {

    final StrategiesFragment fragment;

    ShowLoadingRunnable(StrategiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.progressDialog == null) {
            // Reads the fragment's context and string resources, so the fragment must still be
            // attached when this runs.
            fragment.progressDialog = DialogFactory.createIndeterminateProgress(fragment.getContext(), fragment.getString(R.string.configure));
        }
    }

}
