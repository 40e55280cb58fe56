/*
 * Copies the switch's checked state into saveSmsInReceiver on the in-memory preferences.
 * DeveloperSettingsFragment saves it through walletDao in onStop.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import com.rey.material.widget.Switch;

class SmsSwitchListener implements Switch.OnCheckedChangeListener {

    final DeveloperSettingsFragment fragment;

    SmsSwitchListener(DeveloperSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        fragment.dataManager.getWalletPreferences().saveSmsInReceiver = checked;
    }

}
