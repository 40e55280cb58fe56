/*
 * Click handler that sends every tap on its view to the fragment's openBackupSettings, whichever
 * view was clicked.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    private final DashboardFragment fragment;

    public ActionClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openBackupSettings();
    }
}
