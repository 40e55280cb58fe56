/*
 * Copies the balance field's text, parsed by NumberHelper.parseNumber, into
 * editValue.balance.balance after each edit. Only afterTextChanged does work; the two other
 * TextWatcher callbacks are empty.
 */
package com.ixrivan.keepfinance.ui.profits;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

/**
 * Keeps entry.balance.balance in step with the balance field.
 */
class BalanceTextWatcher implements TextWatcher {
    final ProfitEditFragment fragment;

    BalanceTextWatcher(ProfitEditFragment fragment) {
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
        // Two dereferences happen on every edit, so both editValue and its balance must be set
        // before the field's text first changes.
        fragment.editValue.balance.balance = NumberHelper.parseNumber(s.toString());
    }
}
