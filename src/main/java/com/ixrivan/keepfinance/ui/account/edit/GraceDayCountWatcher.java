/*
 * TextWatcher writing the credit-card editor's grace-period field into editValue as a whole
 * number.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

/**
 * Keeps creditCard.gracePeriodDayCount in step with its field.
 */
class GraceDayCountWatcher implements TextWatcher {
    final CreditCardAccountEditFragment fragment;

    GraceDayCountWatcher(CreditCardAccountEditFragment fragment) {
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
        // Parsed as an integer, not a decimal, and 0 is passed as the fallback, so text that is
        // not an integer, such as an empty field, gives 0 days.
        fragment.editValue.creditCard.gracePeriodDayCount = NumberHelper.parseIntOrDefault(s.toString(), 0);
    }
}
