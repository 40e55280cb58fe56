/*
 * Forwards any click to restoreAccount on the owning QrCodeSettingsFragment, whichever view was
 * clicked.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.view.View;

class PremiumPanelClickListener implements View.OnClickListener {
    final QrCodeSettingsFragment fragment;

    PremiumPanelClickListener(QrCodeSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.restoreAccount();
    }
}
