/*
 * Passes each received string straight to onAccountRestored of the owning QrCodeSettingsFragment,
 * the same target that WalletTitleCallback uses.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class WalletNameCallback implements ValueListener<String> {
    final QrCodeSettingsFragment fragment;

    WalletNameCallback(QrCodeSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(String value) {
        fragment.onAccountRestored(value);
    }
}
