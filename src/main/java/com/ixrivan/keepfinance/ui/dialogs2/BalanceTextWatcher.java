/*
 * Turns the balance field's text into a number for a CreditCardBalanceDialog, so newBalance holds
 * the parsed value of whatever is typed.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

/**
 * Keeps newBalance in step with the balance field.
 */
class BalanceTextWatcher implements TextWatcher {
    final CreditCardBalanceDialog owner;

    BalanceTextWatcher(CreditCardBalanceDialog owner) {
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
        // Parsing runs after each edit, not only on confirm: typing 1, 15, 150 stores the parse of
        // "1", then "15", then "150".
        owner.newBalance = NumberHelper.parseNumber(s.toString());
    }
}
