/*
 * Writes the pending period and chart choice into the wallet preferences object and saves it
 * through the wallet DAO. It then sends the summary display change tag with no payload through the
 * host's notifyChanged.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

class SummarySettingsSaver implements DoneListener {
    final SummaryDisplaySettings owner;

    SummarySettingsSaver(SummaryDisplaySettings owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        AppSettings s = owner.host.getWalletPreferences();
        s.summaryPeriod = owner.defaultPeriod;
        s.showSummaryChart = owner.showChart;
        owner.host.getDataManager().walletDao.save(s);
        owner.host.notifyChanged("SUMMARY_DISPLAY_CHANGED_TAG", null);
    }
}
