/*
 * Removes the last character from EnterPasswordFragment's password field on each click, reading
 * and writing the fragment's package-visible passwordEdit directly.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.view.View;

class BackspaceClickListener implements View.OnClickListener {

    final EnterPasswordFragment fragment;

    BackspaceClickListener(EnterPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String value = fragment.passwordEdit.getText().toString();
        // Text of length 0 or 1 becomes empty: "123" becomes "12", and "7" becomes "". The
        // substring call therefore never runs on an empty string.
        if (value != null && value.length() > 1) {
            value = value.substring(0, value.length() - 1);
        } else {
            value = "";
        }
        fragment.passwordEdit.setText(value);
    }

}
