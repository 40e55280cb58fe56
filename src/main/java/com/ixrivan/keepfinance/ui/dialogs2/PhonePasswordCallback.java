/*
 * Runs from the SMS notice after a successful register or restore: it closes FnsRegisterDialog's
 * main form, then passes the entered phone text to phoneCallback.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class PhonePasswordCallback implements ValueListener<DialogAction> {
    final FnsRegisterDialog owner;

    PhonePasswordCallback(FnsRegisterDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(DialogAction value) {
        owner.dismissConfirm();
        owner.phoneCallback.onValue(owner.phoneEdit.getText().toString());
    }
}
