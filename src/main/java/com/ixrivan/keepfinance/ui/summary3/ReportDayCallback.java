/*
 * Receives the zero-based position picked in the report-day dialog, stores it as a day number
 * starting at 1, and redraws the selector label.
 */
package com.ixrivan.keepfinance.ui.summary3;

import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ReportDayCallback implements ValueListener<Integer> {
    final PeriodDaySelector selector;

    ReportDayCallback(PeriodDaySelector selector) {
        this.selector = selector;
    }

    @Override
    public void onValue(Integer value) {
        selector.settings.setReportDay(value + 1);
        selector.refresh();
    }
}
