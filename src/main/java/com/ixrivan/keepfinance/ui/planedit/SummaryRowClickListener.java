/*
 * Opens the period report when a strategy row of the year report list is tapped.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.summary.StrategyRecord;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class SummaryRowClickListener implements ViewBinder<AbstractEntry> {
    private final PlanningYearReportFragment fragment;

    SummaryRowClickListener(PlanningYearReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View v, AbstractEntry item, ItemAction action) {
        // Header and summary rows share this listener but are not StrategyRecord instances, so
        // taps on them are ignored.
        if (item instanceof StrategyRecord) {
            fragment.runStrategyCalc(((StrategyRecord) item).strategy);
        }
    }
}
