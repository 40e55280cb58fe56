package com.ixrivan.keepfinance.ui.planedit;

import com.ixrivan.keepfinance.data.contracts.NameIconCurrencyBalance;
import com.ixrivan.keepfinance.ui.callbacks.ItemListener;

class StrategyDepositListener implements ItemListener {
    final StrategyEditFragment host;

    StrategyDepositListener(StrategyEditFragment strategyEditFragment) {
        host = strategyEditFragment;
    }

    /**
     * The strategy's deposit total is recomputed from all deposits on each change, then the field
     * is refreshed.
     */
    @Override
    public void onItemChanged(NameIconCurrencyBalance item) {
        host.entry.planTotalDeposit =
                host.entry.calcTotalDeposits();
        host.refreshDepositField();
    }
}
