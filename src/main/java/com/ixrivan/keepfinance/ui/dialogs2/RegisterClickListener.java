/*
 * Starts registration in FnsRegisterDialog when its register button is tapped; sendRegistration
 * does the validation.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final FnsRegisterDialog owner;

    RegisterClickListener(FnsRegisterDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.sendRegistration();
    }
}
