/*
 * Writes the password switch state into the fragment's entry, then shows or hides the password
 * inputs to match it.
 */
package com.ixrivan.keepfinance.ui.settings;

import com.rey.material.widget.Switch;

class PasswordSwitchListener implements Switch.OnCheckedChangeListener {
    private final PasswordSettingsFragment fragment;

    PasswordSwitchListener(PasswordSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch aSwitch, boolean b) {
        fragment.entry.passwordEnabled = b;
        fragment.updateInputVisibility();
    }
}
