/*
 * Turns a user edit of the rate field into a new stored rate, then recomputes the converted value
 * and rewrites the sum field. It ignores writes made by the converter itself.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

class RateTextWatcher implements TextWatcher {
    final RateConverter owner;

    RateTextWatcher(RateConverter owner) {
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
        if (owner.updatingRate)
            return;
        // The typed rate is inverted back before it is stored; for example, typing 0.5 stores 2,
        // rounded to three decimals.
        Double rate = NumberHelper.reciprocal(NumberHelper.parseNumber(s.toString()));
        if (owner.model.getFromSum() != rate) {
            owner.model.setFromSum(NumberHelper.roundThreeDecimals(rate));
            owner.model.recalcConvertedValue();
            owner.updateSumText();
        }
    }
}
