/*
 * Keeps the IncomeEditor's income description equal to the description field's text, writing it
 * once per completed edit.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps income.description in step with the description field.
 */
class IncomeEditorDescriptionWatcher implements TextWatcher {
    final IncomeEditor owner;

    IncomeEditorDescriptionWatcher(IncomeEditor owner) {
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
        // Text set from code, such as when loading an existing income, also passes through here
        // and is written back unchanged.
        owner.income.description = s.toString();
    }
}
