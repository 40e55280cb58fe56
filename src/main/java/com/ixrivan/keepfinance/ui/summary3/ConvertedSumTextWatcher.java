/*
 * Reacts when the user edits the converted-sum field. It parses the text, stores the sum rounded
 * to three decimals in the shared model, resets the model's amounts and rewrites the rate field.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

class ConvertedSumTextWatcher implements TextWatcher {
    final RateConverter owner;

    ConvertedSumTextWatcher(RateConverter owner) {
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
        // Skips changes written by RateConverter.updateSumText, so text set by the code does not
        // feed back into the model.
        if (owner.updatingSum)
            return;
        Double d = NumberHelper.parseNumber(s.toString());
        if (owner.model.getToSum() != d) {
            owner.model.setToSum(NumberHelper.roundThreeDecimals(d));
            owner.model.resetAmounts();
            owner.updateRateText();
        }
    }

}
