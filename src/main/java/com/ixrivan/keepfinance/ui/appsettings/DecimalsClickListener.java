/*
 * Opens the decimals-count dialog of the owning WalletBaseSettingsFragment whenever its decimals
 * text view is clicked.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.view.View;

class DecimalsClickListener implements View.OnClickListener {
    final WalletBaseSettingsFragment fragment;

    DecimalsClickListener(WalletBaseSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDecimalsDialog();
    }
}
