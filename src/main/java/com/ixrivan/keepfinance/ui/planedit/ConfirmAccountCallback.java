/*
 * Handles the button pressed in a confirmation dialog: only the positive action calls the owning
 * StrategiesFragment's deleteStrategy with the StrategyGroup stored at construction, and any other
 * action does nothing.
 */
package com.ixrivan.keepfinance.ui.planedit;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.data.summary.StrategyGroup;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ConfirmAccountCallback implements ValueListener<DialogAction> {

    final StrategiesFragment owner;
    final StrategyGroup strategyGroup;

    ConfirmAccountCallback(StrategiesFragment owner, StrategyGroup strategyGroup) {
        this.owner = owner;
        this.strategyGroup = strategyGroup;
    }

    @Override
    public void onValue(DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            owner.deleteStrategy(strategyGroup);
        }
    }
}
