/*
 * Handles a newly built year statistic for PlanningYearReportFragment. The statistic is persisted
 * and added to the fragment's yearReports. Then the strategy's row, the summary, the chart and the
 * adapter are rebuilt, in that order.
 */
package com.ixrivan.keepfinance.ui.planedit;

import com.ixrivan.keepfinance.data.summary.StrategyStatistics;
import com.ixrivan.keepfinance.ui.callbacks.ResultListener;

class ItemAddedCallback implements ResultListener<StrategyStatistics> {

    final PlanningYearReportFragment fragment;

    ItemAddedCallback(PlanningYearReportFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onResult(StrategyStatistics result) {
        fragment.persistStatistics(result);
        fragment.yearReports.add(result);
        fragment.updateRow(result.getStrategy());
        fragment.rebuildSummary();
        fragment.updateChart();
        fragment.buildAdapter();
    }

}
