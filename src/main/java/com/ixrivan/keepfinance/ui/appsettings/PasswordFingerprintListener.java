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
        UiStateHolder.lastSyncDate = new Date();
        fragment.dataManager.getWalletPreferences().showArchived = true;
        fragment.listener.onNavigateBack();
    }

}
