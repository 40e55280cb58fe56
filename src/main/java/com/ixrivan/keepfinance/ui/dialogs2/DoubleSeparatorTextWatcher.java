package com.ixrivan.keepfinance.ui.dialogs2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps template.doubleSeparator in step with its field.
 */
class DoubleSeparatorTextWatcher implements TextWatcher {
    final SmsTemplateEditor owner;

    DoubleSeparatorTextWatcher(SmsTemplateEditor owner) {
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
        // An empty field stores Character.MIN_VALUE, which marks the separator as unset.
        owner.template.doubleSeparator = s.length() > 0 ? s.charAt(0) : Character.MIN_VALUE;
    }
}
