/*
 * TextWatcher that copies the credit-card editor's minimum-payment percentage field into editValue
 * on each change.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

/**
 * Keeps creditCard.minPayPercentage in step with its field.
 */
class MinPayRateWatcher implements TextWatcher {
    final CreditCardAccountEditFragment fragment;

    MinPayRateWatcher(CreditCardAccountEditFragment fragment) {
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
        // Fires on every edit, setText included; the parsed number replaces minPayPercentage right
        // away.
        fragment.editValue.creditCard.minPayPercentage = NumberHelper.parseNumber(s.toString());
    }
}
