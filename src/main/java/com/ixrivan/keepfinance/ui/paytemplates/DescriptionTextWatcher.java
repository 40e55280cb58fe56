/*
 * Copies the description field of a PaymentTemplateEditFragment into the template entry after each
 * edit.
 */
package com.ixrivan.keepfinance.ui.paytemplates;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps entry.description in step with the description field.
 */
class DescriptionTextWatcher implements TextWatcher {
    final PaymentTemplateEditFragment fragment;

    DescriptionTextWatcher(PaymentTemplateEditFragment fragment) {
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
        // The entry is read on each call; setting the field's text from code runs this too and
        // writes that same text back.
        fragment.entry.description = s.toString();
    }
}
