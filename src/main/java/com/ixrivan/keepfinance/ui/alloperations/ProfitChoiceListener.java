/*
 * Receives the profit picked for a given list position. It shows that profit's details on the
 * all-operations fragment and has the data manager build the profit's child operations
 * asynchronously, tagged with the stored index.
 */
package com.ixrivan.keepfinance.ui.alloperations;

import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ProfitChoiceListener implements ValueListener<Profit> {
    final AllOperationsFragment fragment;
    final int index;

    ProfitChoiceListener(AllOperationsFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onValue(Profit value) {
        // A null value leaves the fragment untouched.
        if (value != null) {
            fragment.showEntryInfo(value);
            fragment.dataManager.buildChildOperationsAsync(value.wallet, value, ChildKindEnum.Profit, index);
        }
    }
}
