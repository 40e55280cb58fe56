/*
 * Turns a tap on the period text into a notification on the owner's shared data source, sent with
 * the date-selection tag and no value.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

class DateClickListener implements View.OnClickListener {
    final IncomeSummaryView owner;

    DateClickListener(IncomeSummaryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dataSource.notifyChanged("ON_DATE_USER_WANT_SELECT_TAG", null);
    }
}
