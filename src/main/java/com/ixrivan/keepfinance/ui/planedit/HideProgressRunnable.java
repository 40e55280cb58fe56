package com.ixrivan.keepfinance.ui.planedit;

class HideProgressRunnable implements Runnable {

    final PlanYearFragment fragment;

    HideProgressRunnable(PlanYearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Does nothing when no dialog is open; clearing the field lets the next show create a new
        // one.
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
    }

}
