/*
 * Stores the typed accrual percentage, which is kept at 100 or below.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

class MoneyBoxPercentageWatcher  implements TextWatcher {
    final AccountMoneyBoxEditFragment fragment;

    MoneyBoxPercentageWatcher(AccountMoneyBoxEditFragment fragment) {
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
        Double val = NumberHelper.parseNumber(s.toString());
        // Above 100 nothing is stored, and the field is set to 100 instead. That setText runs this
        // watcher again with the new text, and the else branch then stores it.
        if (val > 100) {
            fragment.percentageEdit.setText(NumberHelper.formatNumberCompact(100d, false));
        } else {
            fragment.editValue.percentageFromReplenishSum = val;
        }
    }
}
