/*
 * Parses the sum field of a PaymentTemplateEditFragment into the template entry's paySum after
 * each edit.
 */
package com.ixrivan.keepfinance.ui.paytemplates;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

/**
 * Keeps entry.paySum in step with the sum field.
 */
class SumTextWatcher implements TextWatcher {
    final PaymentTemplateEditFragment fragment;

    SumTextWatcher(PaymentTemplateEditFragment fragment) {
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
        // Reparses the whole text on every change, so removing a digit from "120" stores the parse
        // of "12".
        fragment.entry.paySum = NumberHelper.parseNumber(s.toString());
    }
}
