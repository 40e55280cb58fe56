/*
 * Mirrors the description field of an AddOutcomeView into its outcome, so the outcome's
 * description matches the field once an edit completes.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps outcome.description in step with the description field.
 */
class DescriptionTextWatcher implements TextWatcher {
    final AddOutcomeView owner;

    DescriptionTextWatcher(AddOutcomeView owner) {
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
        // Only afterTextChanged acts; the other two callbacks stay empty because the finished text
        // is all that is stored.
        owner.outcome.description = s.toString();
    }
}
