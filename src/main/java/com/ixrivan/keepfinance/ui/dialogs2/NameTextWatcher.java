/*
 * Writes the name field's text of an SmsTemplateEditor into template.number after each edit, so
 * the name field feeds the number property.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps template.number in step with the name field.
 */
class NameTextWatcher implements TextWatcher {
    final SmsTemplateEditor owner;

    NameTextWatcher(SmsTemplateEditor owner) {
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
        // The text is stored as a string as typed, with no parsing into a number.
        owner.template.number = s.toString();
    }
}
