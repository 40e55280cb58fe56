package com.ixrivan.keepfinance.ui.planedit;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

class ShowProgressRunnable implements Runnable {

    final PlanYearFragment fragment;

    ShowProgressRunnable(PlanYearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A dialog is created only when none exists, so repeated calls never stack progress
        // dialogs.
        if (fragment.progressDialog == null) {
            fragment.progressDialog = DialogFactory.createIndeterminateProgress(fragment.getContext(), fragment.getString(R.string.building_report));
        }
    }

}
