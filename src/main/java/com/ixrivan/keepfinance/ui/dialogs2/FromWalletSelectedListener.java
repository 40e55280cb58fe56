/*
 * Applies a source wallet chosen in MoveMoneyView. Because the account list depends on the wallet,
 * the list is pointed at the new wallet and both source pickers are redrawn from the draft.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class FromWalletSelectedListener implements ValueListener<Wallet> {
    final MoveMoneyView owner;

    FromWalletSelectedListener(MoveMoneyView owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(Wallet value) {
        owner.operation.fromWallet = value;
        // сбрасываем счет и передаем новый кошелек в список счетов
        owner.operation.fromAccount = null;
        owner.fromAccountAdapter.setWallet(value);
        owner.fillFromWallet();
        owner.fillFromAccount();
    }
}
