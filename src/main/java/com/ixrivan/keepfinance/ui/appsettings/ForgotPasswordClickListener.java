/*
 * Shows the password reset code when forgot is tapped. getSecretCode creates and stores a code if
 * needed, and the dialog shows it under the secret-code hint with an OK button that has no
 * callback.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

class ForgotPasswordClickListener implements View.OnClickListener {

    final EnterPasswordFragment fragment;

    ForgotPasswordClickListener(EnterPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String secretCode = fragment.getSecretCode();
        DialogFactory.showTitledMessageDialog(fragment.getContext(), secretCode, fragment.getString(R.string.secret_code_hint), R.string.ok, null);
    }

}
