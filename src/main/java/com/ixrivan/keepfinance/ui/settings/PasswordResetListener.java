/*
 * Unlocks the password fields when the change-password button is pressed. It marks the fragment
 * editable, enables both inputs and clears them, so the stored digest they showed is not submitted
 * as the new password.
 */
package com.ixrivan.keepfinance.ui.settings;

import android.view.View;

class PasswordResetListener implements View.OnClickListener {
    private final PasswordSettingsFragment fragment;

    PasswordResetListener(PasswordSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.passwordEditable = true;
        fragment.passwordEdit.setEnabled(true);
        fragment.confirmPasswordEdit.setEnabled(true);
        // After clearing, isValid rejects the save until a new password is typed into both fields.
        fragment.passwordEdit.setText(null);
        fragment.confirmPasswordEdit.setText(null);
    }
}
