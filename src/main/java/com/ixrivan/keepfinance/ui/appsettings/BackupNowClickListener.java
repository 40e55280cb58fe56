/*
 * Handles clicks on the store-on-Drive row and on the no-backup restore row. With at least five
 * operations it asks the fragment to confirm a Drive upload. Otherwise it shows a
 * nothing-to-backup dialog with a close button.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

class BackupNowClickListener implements View.OnClickListener {

    final BackupSettingsFragment fragment;

    BackupNowClickListener(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        boolean hasAvailableSlots = BackupSettingsFragment.hasEnoughOperationsForBackup(fragment.dataManager);
        if (hasAvailableSlots) {
            fragment.confirmBackupToDrive();
        } else {
            DialogFactory.showOptionDialog(fragment.getContext(), fragment.getString(R.string.nothing_to_backup), fragment.getString(R.string.close), null);
        }
    }
}
