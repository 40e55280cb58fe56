/*
 * Applies an operations filter the user has chosen. The filter is prepared with distributeItems
 * and stored in the fragment's static selection, the filter info is refreshed, and all operations
 * are rebuilt asynchronously for the fragment's current start and end dates.
 */
package com.ixrivan.keepfinance.ui.alloperations;

import com.ixrivan.keepfinance.data.summary.OperationsFilter;
import com.ixrivan.keepfinance.ui.callbacks.DataListener;

class BudgetSelectListener implements DataListener {
    final AllOperationsFragment fragment;

    BudgetSelectListener(AllOperationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataSelected(OperationsFilter value) {
        value.distributeItems();
        AllOperationsFragment.selection = value;
        fragment.updateFilterInfo();
        fragment.dataManager.buildAllOperationsAsync(fragment.startDate, fragment.endDate, AllOperationsFragment.selection);
    }
}
