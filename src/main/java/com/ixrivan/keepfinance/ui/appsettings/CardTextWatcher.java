/*
 * TextWatcher of the initial settings screen that keeps the fragment's plain cardAmount field
 * equal to the parsed card field.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

/**
 * Keeps cardAmount in step with the card field.
 */
class CardTextWatcher implements TextWatcher {
    final InitialSettingsFragment fragment;

    CardTextWatcher(InitialSettingsFragment fragment) {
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
        // Writes a field on the fragment itself, not an entity; it runs on every change, setText
        // included.
        fragment.cardAmount = NumberHelper.parseNumber(s.toString());
    }
}
