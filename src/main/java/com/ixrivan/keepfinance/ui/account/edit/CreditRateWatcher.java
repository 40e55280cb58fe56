/*
 * TextWatcher that writes the credit-card editor's interest rate field into editValue on every
 * change.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

/**
 * Keeps creditCard.creditRate in step with the rate field.
 */
class CreditRateWatcher implements TextWatcher {
    final CreditCardAccountEditFragment fragment;

    CreditRateWatcher(CreditCardAccountEditFragment fragment) {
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
        // Programmatic setText fires this too; the whole field text is parsed on each call.
        fragment.editValue.creditCard.creditRate = NumberHelper.parseNumber(s.toString());
    }
}
