/*
 * Parses the returned field of a CreditCardPeriodSettingsDialog into period.totalReturned after
 * every edit to that field.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

/**
 * Keeps period.totalReturned in step with the returned field.
 */
class ReturnedSumWatcher implements TextWatcher {
    final CreditCardPeriodSettingsDialog owner;

    ReturnedSumWatcher(CreditCardPeriodSettingsDialog owner) {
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
        // Shares the period object with PurchasesSumWatcher, which writes totalSpent; the two
        // totals change independently, one per field.
        owner.period.totalReturned = NumberHelper.parseNumber(s.toString());
    }
}
