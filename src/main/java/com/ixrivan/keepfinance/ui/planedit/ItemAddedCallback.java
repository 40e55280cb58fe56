package com.ixrivan.keepfinance.ui.planedit;

import com.ixrivan.keepfinance.data.summary.StrategyStatistics;
import com.ixrivan.keepfinance.ui.callbacks.ResultListener;

class ItemAddedCallback implements ResultListener<StrategyStatistics> {

    final PlanYearFragment fragment;

    ItemAddedCallback(PlanYearFragment fragment){
        this.fragment = fragment;
    }

    /**
     * The result is tagged before it joins the list, and totals and periods are recomputed before
     * the adapter is notified, so rows show the final values.
     */
    @Override
    public void onResult(StrategyStatistics result) {
        fragment.tag(result);
        fragment.items.add(result);
        fragment.showStrategy(result.getStrategy());
        fragment.refreshTotals();
        fragment.refreshPeriods();
        fragment.notifyAdapter();
    }

}
