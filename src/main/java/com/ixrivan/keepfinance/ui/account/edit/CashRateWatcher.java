/*
 * TextWatcher feeding the cash-commission field of the credit-card editor into editValue as the
 * user types.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

/**
 * Keeps creditCard.cashCommissionRate in step with its field.
 */
class CashRateWatcher implements TextWatcher {
    final CreditCardAccountEditFragment fragment;

    CashRateWatcher(CreditCardAccountEditFragment fragment) {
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
        // Each change, setText included, replaces cashCommissionRate with NumberHelper.parseNumber
        // of the whole field text.
        fragment.editValue.creditCard.cashCommissionRate = NumberHelper.parseNumber(s.toString());
    }
}
