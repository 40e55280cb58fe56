/*
 * TextWatcher for the credit editor page: the credit sum field is parsed into editValue after each
 * edit.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

/**
 * Keeps accountCredit.creditSum in step with the credit sum field.
 */
class CreditSumWatcher implements TextWatcher {
    final AccountCreditGeneralFragment fragment;

    CreditSumWatcher(AccountCreditGeneralFragment fragment) {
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
        // Fires on each change, setText included; the parsed value overwrites creditSum, with no
        // separate commit step.
        fragment.editValue.accountCredit.creditSum = NumberHelper.parseNumber(s.toString());
    }
}
