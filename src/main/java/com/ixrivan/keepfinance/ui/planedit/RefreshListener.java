/*
 * Item listener that ignores which item changed and only asks the strategy editor to recalculate
 * its plan outcome.
 */
package com.ixrivan.keepfinance.ui.planedit;

import com.ixrivan.keepfinance.data.contracts.NameIconCurrencyBalance;
import com.ixrivan.keepfinance.ui.callbacks.ItemListener;

class RefreshListener implements ItemListener {
    final StrategyEditFragment host;

    RefreshListener(StrategyEditFragment strategyEditFragment) {
        host = strategyEditFragment;
    }

    @Override
    public void onItemChanged(NameIconCurrencyBalance item) {
        host.recalcPlanOutcome();
    }
}
