/*
 * Reacts to the action picked in a confirmation dialog: on the positive button it calls
 * clearStrategy on the owning StrategiesFragment with the Strategy stored at construction, and it
 * ignores every other action.
 */
package com.ixrivan.keepfinance.ui.planedit;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.data.domain.Strategy;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ConfirmStrategyCallback implements ValueListener<DialogAction> {
    final Strategy strategy;
    final StrategiesFragment owner;

    ConfirmStrategyCallback(StrategiesFragment owner, Strategy strategy) {
        this.owner = owner;
        this.strategy = strategy;
    }

    @Override
    public void onValue(DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            owner.clearStrategy(strategy);
        }
    }
}
