/*
 * Each click builds and shows a StrategyPeriodReport dialog from the parent MonthBudgetPanel's
 * context and wallet, passing null as the third argument.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.ui.dialogs2.StrategyPeriodReport;

class ShowSummaryClickListener implements View.OnClickListener {

    final MonthBudgetPanel parent;

    ShowSummaryClickListener(MonthBudgetPanel parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        StrategyPeriodReport strategyPeriodReport = new StrategyPeriodReport(parent.context, parent.wallet, null);
        strategyPeriodReport.show();
    }
}
