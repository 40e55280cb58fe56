/*
 * Forwards a click on the view it is attached to into the fragment's connectToDrive call, holding
 * no other state.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.view.View;

class AboutClickListener implements View.OnClickListener {

    final BackupSettingsFragment fragment;

    AboutClickListener(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.connectToDrive();
    }
}
