/*
 * Starts restore in FnsRegisterDialog when its restore button is tapped; sendRestore does the
 * validation.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

class RestoreClickListener implements View.OnClickListener {
    final FnsRegisterDialog owner;

    RestoreClickListener(FnsRegisterDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.sendRestore();
    }
}
