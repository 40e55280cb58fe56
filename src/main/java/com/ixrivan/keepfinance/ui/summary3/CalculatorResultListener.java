/*
 * Stores the calculator result in the owner's value and then shows it in the text box in compact
 * format, so value and text stay in step.
 */
package com.ixrivan.keepfinance.ui.summary3;

import com.ixrivan.keepfinance.ui.callbacks.AmountReceiver;
import com.ixrivan.keepfinance.util.NumberHelper;

class CalculatorResultListener implements AmountReceiver {
    final CalculatorField owner;
    CalculatorResultListener(CalculatorField owner) { this.owner = owner; }
    @Override
    public void setAmount(double result) {
        owner.value = result;
        owner.inputField.setText(NumberHelper.formatNumberCompact(owner.value, true));
    }
}
