/*
 * Guards the target account picker in MoveMoneyView, passing only once the draft has a destination
 * wallet.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.Validator;

class ToAccountCheck implements Validator {
    final MoveMoneyView owner;

    ToAccountCheck(MoveMoneyView owner) {
        this.owner = owner;
    }

    @Override
    public boolean check() {
        return owner.operation.toWallet != null;
    }
}
