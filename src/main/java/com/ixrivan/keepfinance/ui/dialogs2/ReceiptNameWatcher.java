/*
 * Mirrors the position name field of a ReceiptOperationViewController into the description of its
 * current operation after each edit.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps currentOperation.description in step with the position name field.
 */
class ReceiptNameWatcher implements TextWatcher {
    final ReceiptOperationViewController owner;

    ReceiptNameWatcher(ReceiptOperationViewController owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // currentOperation is read per call, so once the controller switches to another position,
        // later typing goes to that one.
        owner.currentOperation.description = s.toString();
    }
}
