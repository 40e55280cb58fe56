/*
 * Closes StrategiesFragment's progress dialog if one is open and clears the field. A later
 * ShowLoadingRunnable then creates a fresh dialog, and running this again does nothing.
 */
package com.ixrivan.keepfinance.ui.planedit;

class HideLoadingRunnable implements Runnable {

    final StrategiesFragment fragment;

    HideLoadingRunnable(StrategiesFragment fragment) {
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
