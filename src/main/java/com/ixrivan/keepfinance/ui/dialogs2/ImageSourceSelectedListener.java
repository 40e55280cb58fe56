package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ImageSourceSelectedListener implements ValueListener<Integer> {
    final StrategyPlanPurchaseEditDialog owner;

    ImageSourceSelectedListener(StrategyPlanPurchaseEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(Integer value) {
        // 0 opens the icon picker and 1 the color picker; other values are ignored. A null value
        // throws on unboxing.
        switch (value) {
            case 0:
                owner.pickIcon();
                break;
            case 1:
                owner.pickColor();
                break;
        }
    }
}
