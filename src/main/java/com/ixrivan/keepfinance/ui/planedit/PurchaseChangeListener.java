/*
 * Reacts to a changed item by first recalculating the strategy's plan outcome, then, when the item
 * is a purchase, syncing its money box.
 */
package com.ixrivan.keepfinance.ui.planedit;

import com.ixrivan.keepfinance.data.contracts.NameIconCurrencyBalance;
import com.ixrivan.keepfinance.data.domain.StrategyPlanPurchase;
import com.ixrivan.keepfinance.ui.callbacks.ItemListener;

class PurchaseChangeListener implements ItemListener {
    final StrategyEditFragment host;

    PurchaseChangeListener(StrategyEditFragment strategyEditFragment) {
        host = strategyEditFragment;
    }

    @Override
    public void onItemChanged(NameIconCurrencyBalance item) {

        host.recalcPlanOutcome();


        // Other item types trigger only the recalculation.
        if (item instanceof StrategyPlanPurchase) {
            host.syncMoneyBox((StrategyPlanPurchase) item);
        }

    }
}
