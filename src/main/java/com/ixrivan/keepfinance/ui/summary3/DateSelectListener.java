/*
 * Turns a tap on the period label into a date-selection request on the wallet data cache, with no
 * payload, for an observer of that tag to act on.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

class DateSelectListener implements View.OnClickListener {

    final SummaryPanel summaryPanel;

    DateSelectListener(SummaryPanel summaryPanel) {
        this.summaryPanel = summaryPanel;
    }

    @Override
    public void onClick(View view) {
        summaryPanel.dataSource.notifyChanged("ON_DATE_USER_WANT_SELECT_TAG", null);
    }

}
