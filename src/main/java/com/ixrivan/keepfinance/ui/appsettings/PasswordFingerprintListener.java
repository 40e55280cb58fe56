/*
 * Reacts to fingerprint results for EnterPasswordFragment. onSuccess repeats the fragment's
 * password-accepted steps (timestamp in UiStateHolder, passwordEntered flag, host listener call),
 * while onRetry does nothing.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.f.FingerprintListener;

import java.util.Date;

class PasswordFingerprintListener implements FingerprintListener.Callback {

    final EnterPasswordFragment fragment;

    PasswordFingerprintListener(EnterPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onSuccess() {
        UiStateHolder.passwordEnteredAt = new Date();
        fragment.dataManager.getWalletPreferences().passwordEntered = true;
        fragment.listener.onPasswordAccepted();
    }

}
