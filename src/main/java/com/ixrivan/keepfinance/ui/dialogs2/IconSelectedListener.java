package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.summary2.MultiTemplateEntry;

class IconSelectedListener implements ValueListener<MultiTemplateEntry> {
    final StrategyPlanPurchaseEditDialog owner;

    IconSelectedListener(StrategyPlanPurchaseEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(MultiTemplateEntry value) {
        // Stored first because applyIconAndColor checks the icon name to decide on tinting. The
        // current color is kept.
        owner.purchase.icon = value.icon;

        owner.applyIconAndColor(value.id, owner.purchase.color);
    }
}
