/*
 * Opens the summary settings' default period picker whenever the period text is tapped.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

class PeriodClickListener implements View.OnClickListener {
    final SummaryDisplaySettings owner;

    PeriodClickListener(SummaryDisplaySettings owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showPeriodPicker();
    }
}
