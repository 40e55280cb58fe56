/*
 * Copies the pay sum typed into the edit field into the edited reminder, parsing the text with
 * NumberHelper.
 */
package com.ixrivan.keepfinance.ui.reminder;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

class PaySumWatcher implements TextWatcher {
    final ReminderEditFragment fragment;

    PaySumWatcher(ReminderEditFragment fragment) {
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
        Double sum = NumberHelper.parseNumber(s.toString());
        // Only a real change clears isFillByEntry: when refreshPaySum writes back a sum from an
        // account or profit and it parses to the same value, the filled-in flag survives, while
        // typing 300 over 250 clears it.
        if (fragment.entry.paySum != sum.doubleValue()) {
            fragment.entry.paySum = sum;
            fragment.entry.isFillByEntry=false;
        }
    }
}
