/*
 * Receives a picked color, stores it on the edited purchase and repaints; passing 0 as the
 * drawable keeps the current icon image unchanged.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ColorSelectedListener implements ValueListener<Integer> {
    final StrategyPlanPurchaseEditDialog owner;

    ColorSelectedListener(StrategyPlanPurchaseEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(Integer value) {
        owner.purchase.color = value;

        owner.applyIconAndColor(0, value);
    }
}
