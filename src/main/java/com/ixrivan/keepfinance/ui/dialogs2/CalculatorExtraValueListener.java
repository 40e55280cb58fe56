/*
 * Click handler for the calculator's extra-value panel: it appends the compact-formatted
 * extraValue straight onto the expression, with no operator inserted, then redraws.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.ixrivan.keepfinance.util.NumberHelper;

class CalculatorExtraValueListener implements View.OnClickListener {
    final CalculatorDialog owner;

    CalculatorExtraValueListener(CalculatorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.expression = owner.expression + NumberHelper.formatNumberCompact(owner.extraValue, false);
        owner.updateDisplay();
    }
}
