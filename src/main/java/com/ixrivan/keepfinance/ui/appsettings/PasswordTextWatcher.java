package com.ixrivan.keepfinance.ui.appsettings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Checks the PIN on every change without showing the error, so a correct PIN unlocks as soon as
 * it is typed.
 */
class PasswordTextWatcher implements TextWatcher {
    final EnterPasswordFragment fragment;
    final View view;

    PasswordTextWatcher(EnterPasswordFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.checkPassword(view, false);
    }
}
