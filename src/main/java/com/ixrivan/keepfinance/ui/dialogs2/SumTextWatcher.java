package com.ixrivan.keepfinance.ui.dialogs2;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

/**
 * Keeps outcome.sum, and the base of the currency conversion, in step with the sum field.
 */
class SumTextWatcher implements TextWatcher {
    final AddOutcomeView owner;

    SumTextWatcher(AddOutcomeView owner) {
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
        owner.outcome.sum = NumberHelper.parseNumber(s.toString());
        // The rate converter converts this sum into the account's currency.
        owner.currencyRate.baseValue = owner.outcome.sum;
        owner.currencyRate.recalcConvertedValue();
    }
}
