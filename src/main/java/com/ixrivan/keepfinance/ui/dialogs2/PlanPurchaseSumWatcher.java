/*
 * Parses the sum field of a StrategyPlanPurchaseEditDialog into purchase.paySum after every edit,
 * so the purchase holds a number instead of the field's text.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

/**
 * Keeps purchase.paySum in step with the sum field.
 */
class PlanPurchaseSumWatcher implements TextWatcher {
    final StrategyPlanPurchaseEditDialog owner;

    PlanPurchaseSumWatcher(StrategyPlanPurchaseEditDialog owner) {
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
        // Parsing follows every keystroke; deleting the last digit of "250" stores the parse of
        // "25".
        owner.purchase.paySum = NumberHelper.parseNumber(s.toString());
    }
}
