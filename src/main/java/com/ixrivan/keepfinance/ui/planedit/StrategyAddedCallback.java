/*
 * Finishes an add-year request. A non-null group is published through setPeriods, appended to the
 * adapter and scrolled into view. The loading dialog is hidden in every case, including a null
 * result.
 */
package com.ixrivan.keepfinance.ui.planedit;

import com.ixrivan.keepfinance.data.summary.StrategyGroup;
import com.ixrivan.keepfinance.ui.callbacks.ResultListener;

class StrategyAddedCallback implements ResultListener<StrategyGroup> {

    final StrategiesFragment fragment;

    StrategyAddedCallback(StrategiesFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onResult(StrategyGroup result) {
        if (result != null) {
            fragment.dataManager.setPeriods(fragment.strategies);
            fragment.adapter.addItem(result);
            // Scrolling comes after the add, so indexOfItem can find the new group's position.
            fragment.itemsView.scrollToPosition(fragment.adapter.indexOfItem(result));
        }
        fragment.hideLoading();
    }

}
