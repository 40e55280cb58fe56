package com.ixrivan.keepfinance.ui.planedit;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.StrategyPlanPurchase;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

/**
 * The view and item action are ignored; every click on a purchase goes to showPurchaseActionsDialog.
 */
class PurchaseItemClickListener implements ViewBinder<StrategyPlanPurchase> {
    final StrategyEditFragment host;

    PurchaseItemClickListener(StrategyEditFragment strategyEditFragment) {
        host = strategyEditFragment;
    }

    @Override
    public void onItemAction(View v, StrategyPlanPurchase purchase, ItemAction itemAction) {
        host.showPurchaseActionsDialog(purchase);
    }
}
