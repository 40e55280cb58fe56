/*
 * Confirm handler for the calculator dialog: it evaluates the pending expression and passes the
 * result, made non-negative, to the AmountReceiver.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.AmountReceiver;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

class CalculatorInsertCallback implements DoneListener {
    final CalculatorDialog owner;
    final AmountReceiver callback;

    CalculatorInsertCallback(CalculatorDialog owner, AmountReceiver callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onDone() {
        owner.calculate();
        // If evaluation failed, this is the previous lastResult; an expression of "-12" ends up as
        // 12.
        owner.lastResult = Math.abs(owner.lastResult);
        callback.setAmount(owner.lastResult);
    }
}
