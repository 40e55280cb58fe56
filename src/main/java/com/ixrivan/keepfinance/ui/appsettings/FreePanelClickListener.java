/*
 * Forwards any click to registerAccount on the owning QrCodeSettingsFragment, whichever view was
 * clicked.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.view.View;

class FreePanelClickListener implements View.OnClickListener {
    final QrCodeSettingsFragment fragment;

    FreePanelClickListener(QrCodeSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.registerAccount();
    }
}
