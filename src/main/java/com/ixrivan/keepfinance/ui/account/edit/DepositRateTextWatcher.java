/*
 * TextWatcher for the deposit content page that writes the rate field into editValue after each
 * edit.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

/**
 * Keeps accountDeposit.rateIncrease in step with the rate field.
 */
class DepositRateTextWatcher implements TextWatcher {
    final DepositEditContentFragment fragment;

    DepositRateTextWatcher(DepositEditContentFragment fragment) {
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
        // The whole field text is parsed on each change, setText included, and overwrites
        // rateIncrease directly.
        fragment.editValue.accountDeposit.rateIncrease = NumberHelper.parseNumber(s.toString());
    }
}
