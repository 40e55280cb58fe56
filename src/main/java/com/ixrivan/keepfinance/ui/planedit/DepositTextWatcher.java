/*
 * Copies the deposit field's text, parsed by NumberHelper.parseNumber, into the edited strategy's
 * planTotalDeposit after each edit. Only afterTextChanged does work; the two other TextWatcher
 * callbacks are empty.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

/**
 * Keeps strategy.planTotalDeposit in step with its field.
 */
class DepositTextWatcher implements TextWatcher {
    final StrategyEditFragment fragment;

    DepositTextWatcher(StrategyEditFragment fragment) {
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
        // Reads fragment.entry anew on every edit, so the fragment's entry must be set before the
        // field's text first changes.
        fragment.entry.planTotalDeposit = NumberHelper.parseNumber(s.toString());
    }
}
