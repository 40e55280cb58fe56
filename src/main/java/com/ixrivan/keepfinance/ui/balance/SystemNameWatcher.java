/*
 * Mirrors the name field's text into the entry that a CustomBalanceSystemEditFragment is editing,
 * so the fragment's model holds the current name without reading the view.
 */
package com.ixrivan.keepfinance.ui.balance;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps entry.name in step with the name field.
 */
class SystemNameWatcher implements TextWatcher {
    final CustomBalanceSystemEditFragment fragment;

    SystemNameWatcher(CustomBalanceSystemEditFragment fragment) {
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
        // fragment.entry is read on each call, so a replaced entry object receives later edits.
        fragment.entry.name = s.toString();
    }
}
