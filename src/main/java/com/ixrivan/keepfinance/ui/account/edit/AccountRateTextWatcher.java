/*
 * Caps the credit rate typed into the credit fragment's rate field at 100, stores accepted values
 * on the edited credit account and asks the fragment to recalculate. Only afterTextChanged does
 * any work.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

class AccountRateTextWatcher implements TextWatcher {

    private final AccountCreditAdditionalFragment fragment;
    AccountRateTextWatcher(AccountCreditAdditionalFragment fragment) {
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
        double rate = NumberHelper.parseNumber(s.toString());
        // A value above 100, such as 150, is replaced by the formatted 100, and that setText runs
        // this watcher again on the new text.
        if (rate > 100) {
            fragment.rateEdit.setText(NumberHelper.formatNumber(100d, false));
        } else {
            fragment.entry.accountCredit.rateIncrease = rate;
            fragment.recalculateCredit();
        }
    }
}
