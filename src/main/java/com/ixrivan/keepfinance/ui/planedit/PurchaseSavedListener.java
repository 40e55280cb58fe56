/*
 * Merges a saved purchase into the edited strategy. It is linked to the strategy first, so it is
 * stored with the right owner.
 */
package com.ixrivan.keepfinance.ui.planedit;

import com.ixrivan.keepfinance.data.domain.StrategyPlanPurchase;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class PurchaseSavedListener implements ValueListener<StrategyPlanPurchase> {
    private final StrategyEditFragment fragment;

    PurchaseSavedListener(StrategyEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(StrategyPlanPurchase purchase) {
        purchase.setStrategy(fragment.entry);
        // A null result means no matching purchase was in the list, so it is reported as inserted,
        // otherwise as changed. The money box and outcome are then synced.
        StrategyPlanPurchase updated = fragment.entry.updatePurchaseInList(purchase);
        if (updated == null) {
            fragment.notifyPurchaseInserted(purchase);
        } else {
            fragment.notifyPurchaseChanged(updated);
        }
        fragment.syncMoneyBox(purchase);
        fragment.recalcPlanOutcome();
    }
}
