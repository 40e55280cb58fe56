/*
 * Parses the text box into the owner's value before opening the calculator, so the dialog starts
 * from what was typed last rather than an older number.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.util.NumberHelper;

class CalculatorOpenListener implements View.OnClickListener {
    final CalculatorField owner;
    CalculatorOpenListener(CalculatorField owner) { this.owner = owner; }
    @Override
    public void onClick(View v) {
        owner.value = NumberHelper.parseNumber(owner.inputField.getText().toString());
        owner.openCalculator();
    }
}
