package com.ixrivan.keepfinance.ui.planedit;

import com.ixrivan.keepfinance.data.contracts.NameIconCurrencyBalance;
import com.ixrivan.keepfinance.ui.callbacks.ItemListener;

class StrategyIncomeListener implements ItemListener {
    final StrategyEditFragment host;

    StrategyIncomeListener(StrategyEditFragment strategyEditFragment) {
        host = strategyEditFragment;
    }

    /**
     * The strategy's total income is recomputed from all items on each change, then the field is
     * refreshed.
     */
    @Override
    public void onItemChanged(NameIconCurrencyBalance item) {
        host.entry.planTotalIncome =
                host.entry.calcTotalIncome();
        host.refreshIncomeField();
    }
}
