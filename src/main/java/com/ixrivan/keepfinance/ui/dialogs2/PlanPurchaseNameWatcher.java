/*
 * Mirrors the name field of a StrategyPlanPurchaseEditDialog into the purchase being edited,
 * updating purchase.name once each edit finishes.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps purchase.name in step with the name field.
 */
class PlanPurchaseNameWatcher implements TextWatcher {
    final StrategyPlanPurchaseEditDialog owner;

    PlanPurchaseNameWatcher(StrategyPlanPurchaseEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The dialog's purchase is read at each call and must be non-null before the field's text
        // first changes.
        owner.purchase.name = s.toString();
    }
}
