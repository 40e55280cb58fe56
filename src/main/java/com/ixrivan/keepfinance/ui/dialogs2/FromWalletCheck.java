/*
 * Guards the source account picker in MoveMoneyView, passing only once the draft has a source
 * wallet.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.Validator;

class FromWalletCheck implements Validator {
    final MoveMoneyView owner;

    FromWalletCheck(MoveMoneyView owner) {
        this.owner = owner;
    }

    @Override
    public boolean check() {
        return owner.operation.fromWallet != null;
    }
}
