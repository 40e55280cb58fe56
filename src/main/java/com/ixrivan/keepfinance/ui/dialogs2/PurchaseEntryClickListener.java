/*
 * Opens the purchase dialog for a clicked report row only when the row is a NamedCurrencyEntry
 * whose tag holds a StrategyPlanPurchase. Any other entry is ignored, and the action kind is not
 * used.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.StrategyPlanPurchase;
import com.ixrivan.keepfinance.data.summary.NamedCurrencyEntry;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class PurchaseEntryClickListener implements ViewBinder<AbstractEntry> {
    final StrategyPeriodReport owner;

    PurchaseEntryClickListener(StrategyPeriodReport owner) {
        this.owner = owner;
    }

    @Override
    public void onItemAction(View v, AbstractEntry entry, ItemAction action) {
        if (entry instanceof NamedCurrencyEntry) {
            NamedCurrencyEntry ce = (NamedCurrencyEntry) entry;
            if (ce.tag != null && ce.tag instanceof StrategyPlanPurchase) {
                StrategyPlanPurchase p = (StrategyPlanPurchase) ce.tag;
                owner.showPurchaseDialog(ce, p);
            }
        }
    }
}
