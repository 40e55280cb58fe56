/*
 * Text watcher that parses the pay-sum field after each edit and stores the number in the edited
 * account's credit paySum.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

class CreditPaySumWatcher implements TextWatcher {
    private final AccountCreditAdditionalFragment fragment;

    CreditPaySumWatcher(AccountCreditAdditionalFragment accountCreditFragment) {
        this.fragment = accountCreditFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Double value = NumberHelper.parseNumber(s.toString());
        // Writes only when the parsed number differs from the stored paySum. An equal value leaves
        // the field as it is, and the empty before and on-change hooks do nothing.
        if (fragment.entry.accountCredit.paySum != value.doubleValue()) {
            fragment.entry.accountCredit.paySum = value;
        }
    }
}
