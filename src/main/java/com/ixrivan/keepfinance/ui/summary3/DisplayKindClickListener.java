/*
 * Tapping the display-kind label flips the summary panel between profits and expenditures.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

class DisplayKindClickListener implements View.OnClickListener {
    final SummaryReportPanel summary;

    DisplayKindClickListener(SummaryReportPanel summary) {
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        summary.toggleDisplayKind();
    }
}
