/*
 * Long-press handler for the calculator's clear button: it empties the owner's expression, redraws
 * the display and consumes the event.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

class CalculatorClearListener implements View.OnLongClickListener {
    final CalculatorDialog owner;

    CalculatorClearListener(CalculatorDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        owner.expression = "";
        owner.updateDisplay();
        return true;
    }
}
