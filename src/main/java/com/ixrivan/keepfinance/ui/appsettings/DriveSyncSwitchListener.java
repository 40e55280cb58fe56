/*
 * Persists the Drive auto-sync switch: each change sets autoSync on the shared wallet preferences
 * object and saves the whole object through the wallet DAO.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import com.rey.material.widget.Switch;

class DriveSyncSwitchListener implements Switch.OnCheckedChangeListener {
    final BackupSettingsFragment fragment;

    DriveSyncSwitchListener(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean value) {
        fragment.dataManager.getWalletPreferences().autoSync = value;
        fragment.dataManager.getDataManager().walletDao.save(fragment.dataManager.getWalletPreferences());
    }
}
