/*
 * Parses the position sum field of a ReceiptOperationViewController into the current operation's
 * sum after each edit.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

/**
 * Keeps currentOperation.sum in step with the position sum field.
 */
class ReceiptSumWatcher implements TextWatcher {
    final ReceiptOperationViewController owner;

    ReceiptSumWatcher(ReceiptOperationViewController owner) {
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
        // The operation is looked up on each edit, so the parsed sum lands on whichever position
        // is current; typing "9" then "99" leaves the parse of "99".
        owner.currentOperation.sum = NumberHelper.parseNumber(s.toString());
    }
}
