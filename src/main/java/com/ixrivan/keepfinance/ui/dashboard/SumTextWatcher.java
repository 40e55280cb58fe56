package com.ixrivan.keepfinance.ui.dashboard;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

/**
 * Keeps outcome.sum, and the base of the currency conversion, in step with the quick pay sum
 * field.
 */
class SumTextWatcher implements TextWatcher {
    final DashboardQuickPayFragment fragment;

    SumTextWatcher(DashboardQuickPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.outcome.sum = NumberHelper.parseNumber(s.toString());
        // The rate converter converts this sum into the account's currency.
        fragment.currencyPair.baseValue = fragment.outcome.sum;
        fragment.currencyPair.recalcConvertedValue();
    }
}
