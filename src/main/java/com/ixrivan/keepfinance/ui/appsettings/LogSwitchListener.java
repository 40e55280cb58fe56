/*
 * Copies the switch's checked state into the preferences through setHideBalances.
 * DeveloperSettingsFragment saves that object through walletDao in onStop.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import com.rey.material.widget.Switch;

class LogSwitchListener implements Switch.OnCheckedChangeListener {

    final DeveloperSettingsFragment fragment;

    LogSwitchListener(DeveloperSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        fragment.dataManager.getWalletPreferences().setHideBalances(checked);
    }


}
