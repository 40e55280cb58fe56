/*
 * Mirrors the name field of a NameIconEditFragment, whatever its entity type, into its
 * editValue.name after each edit.
 */
package com.ixrivan.keepfinance.ui.listfragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps editValue.name in step with the name field.
 */
class NameTextWatcher implements TextWatcher {
    final NameIconEditFragment<?> fragment;

    NameTextWatcher(NameIconEditFragment<?> fragment) {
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
        // Goes through the wildcard fragment type and touches only name, so one watcher serves
        // every NameIconEditFragment.
        fragment.editValue.name = s.toString();
    }
}
