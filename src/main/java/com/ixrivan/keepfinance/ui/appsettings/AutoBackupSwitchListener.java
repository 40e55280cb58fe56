/*
 * Persists the local auto-backup switch: each checked change writes the new value into the
 * fragment's shared wallet preferences object and saves that whole object through the wallet DAO.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import com.rey.material.widget.Switch;

class AutoBackupSwitchListener implements Switch.OnCheckedChangeListener {

    final BackupSettingsFragment fragment;

    AutoBackupSwitchListener(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean value) {
        fragment.dataManager.getWalletPreferences().localAutoBackup = value;
        fragment.dataManager.getDataManager().walletDao.save(fragment.dataManager.getWalletPreferences());
    }
}
