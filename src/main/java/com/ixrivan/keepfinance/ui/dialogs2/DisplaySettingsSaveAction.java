/*
 * Persists the working display settings by copying them into the stored preferences object with
 * setDataFrom and saving that object through walletDao. It then broadcasts
 * DASHBOARD_DISPLAY_CHANGED_TAG and recreates the hosting activity, so owner.context must be an
 * Activity or the cast throws.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.app.Activity;

import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

class DisplaySettingsSaveAction implements DoneListener {

    final DashboardDisplaySettings owner;

    DisplaySettingsSaveAction(DashboardDisplaySettings owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        AppSettings settings = owner.app.getWalletPreferences();
        settings.setDataFrom(owner.settings);
        owner.app.getDataManager().walletDao.save(settings);
        // The notification is sent only after the save, so receivers see the persisted values.
        owner.app.notifyChanged("DASHBOARD_DISPLAY_CHANGED_TAG", null);
        ((Activity) owner.context).recreate();
    }
}
