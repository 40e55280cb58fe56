/*
 * Copies the name field of a PaymentTemplateEditFragment into entry.name once each edit completes.
 */
package com.ixrivan.keepfinance.ui.paytemplates;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps entry.name in step with the name field.
 */
class NameTextWatcher implements TextWatcher {
    final PaymentTemplateEditFragment fragment;

    NameTextWatcher(PaymentTemplateEditFragment fragment) {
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
        // The whole text replaces the name each time, so an emptied field stores an empty string.
        fragment.entry.name = s.toString();
    }
}
