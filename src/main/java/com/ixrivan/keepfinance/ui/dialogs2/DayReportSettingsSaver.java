/*
 * Save step for the day report settings: it hides the keyboard, copies the dialog's edited
 * settings into the object returned by getWalletPreferences, saves that through walletDao, and
 * notifies listeners under the BY_DAY_REPORT_SETTINGS_TAG key.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

class DayReportSettingsSaver implements DoneListener {
    final DayReportSettingsDialog owner;

    DayReportSettingsSaver(DayReportSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        KeyboardUtils.hideKeyboard(owner.context, owner.sumEdit);
        AppSettings settings1 = owner.dataManager.getWalletPreferences();
        settings1.setDataFrom(owner.settings);
        owner.dataManager.getDataManager().walletDao.save(settings1);
        owner.dataManager.notifyChanged("BY_DAY_REPORT_SETTINGS_TAG", null);
    }
}
