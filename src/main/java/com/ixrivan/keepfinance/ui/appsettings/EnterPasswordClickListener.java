/*
 * Routes the enter button to EnterPasswordFragment.checkPassword with showError set to true, so a
 * wrong entry reveals the error label.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.view.View;

class EnterPasswordClickListener implements View.OnClickListener {

    final EnterPasswordFragment fragment;

    EnterPasswordClickListener(EnterPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.checkPassword(v, true);
    }

}
