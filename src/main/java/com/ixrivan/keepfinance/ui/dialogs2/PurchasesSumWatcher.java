/*
 * Parses the purchases field of a CreditCardPeriodSettingsDialog into the period's totalSpent
 * after each edit.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

/**
 * Keeps period.totalSpent in step with the purchases field.
 */
class PurchasesSumWatcher implements TextWatcher {
    final CreditCardPeriodSettingsDialog owner;

    PurchasesSumWatcher(CreditCardPeriodSettingsDialog owner) {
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
        // ReturnedSumWatcher writes totalReturned on the same period object; each of the two
        // watchers touches only its own total.
        owner.period.totalSpent = NumberHelper.parseNumber(s.toString());
    }
}
