/*
 * Routes a sort choice to the matching pick method on the all-operations fragment, passing the
 * settings' index along. A null value, or any sort mode other than the three handled, does
 * nothing.
 */
package com.ixrivan.keepfinance.ui.alloperations;

import com.ixrivan.keepfinance.data.summary.SortSettings;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ByKindSelectListener implements ValueListener<SortSettings> {
    final AllOperationsFragment fragment;

    ByKindSelectListener(AllOperationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(SortSettings value) {
        if (value != null) {
            // For example, ByExpense with index 2 calls pickExpenditure(2).
            switch (value.sortMode) {
                case ByIncome:
                    fragment.pickIncome(value.index);
                    break;
                case ByExpense:
                    fragment.pickExpenditure(value.index);
                    break;
                case ByAccount:
                    fragment.pickAccount(value.index);
                    break;
            }
        }
    }
}
