/*
 * Keeps the strategy's planned credit total in step with its credit items.
 */
package com.ixrivan.keepfinance.ui.planedit;

import com.ixrivan.keepfinance.data.contracts.NameIconCurrencyBalance;
import com.ixrivan.keepfinance.ui.callbacks.ItemListener;

class StrategyCreditsListener implements ItemListener {
    private final StrategyEditFragment fragment;

    StrategyCreditsListener(StrategyEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChanged(NameIconCurrencyBalance item) {
        // The whole total is recalculated from all credits rather than adjusted by the changed
        // item.
        fragment.entry.planTotalCredits = fragment.entry.calcTotalCredits();
        fragment.refreshCreditField();
    }
}
