/*
 * Opens the report-day picker of its PeriodDaySelector when the day label is tapped.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

class PeriodDayClickListener implements View.OnClickListener {
    final PeriodDaySelector selector;

    PeriodDayClickListener(PeriodDaySelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        selector.showDayPicker();
    }
}
