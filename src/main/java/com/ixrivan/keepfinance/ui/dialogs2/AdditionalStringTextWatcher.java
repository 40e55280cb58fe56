/*
 * Writes the additional string field's text into the template of an SmsTemplateEditController
 * after each edit, as hintTwo.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps template.hintTwo in step with the additional string field.
 */
class AdditionalStringTextWatcher implements TextWatcher {
    final SmsTemplateEditController owner;

    AdditionalStringTextWatcher(SmsTemplateEditController owner) {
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
        // owner.template is looked up on every call, so swapping the template object sends later
        // edits to the new one.
        owner.template.hintTwo = s.toString();
    }
}
