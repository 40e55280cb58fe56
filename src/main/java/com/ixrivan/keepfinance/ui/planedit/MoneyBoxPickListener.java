/*
 * Turns a money box picked in a dialog into a new plan purchase on the strategy, then recalculates
 * the plan's outcome.
 */
package com.ixrivan.keepfinance.ui.planedit;

import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.data.domain.StrategyPlanPurchase;
import com.ixrivan.keepfinance.ui.callbacks.ClosableEntryListener;

class MoneyBoxPickListener implements ClosableEntryListener<AccountMoneyBox> {
    private final StrategyEditFragment fragment;

    MoneyBoxPickListener(StrategyEditFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * Closing the picker needs no cleanup here.
     */
    @Override
    public void onClose() {

    }

    @Override
    public void onEntryChanged(AccountMoneyBox accountMoneyBox) {
        // A null pick adds nothing. The purchase must be inserted before the outcome is
        // recalculated, so the new item is counted.
        if (accountMoneyBox != null) {
            StrategyPlanPurchase purchase = fragment.createPurchaseFromMoneyBox(accountMoneyBox);
            fragment.notifyPurchaseInserted(purchase);
            fragment.recalcPlanOutcome();
        }
    }
}
