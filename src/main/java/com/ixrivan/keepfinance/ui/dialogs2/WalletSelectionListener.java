/*
 * Handles a new target wallet: the chosen destination account is cleared and the account picker is
 * switched to the wallet before both fields are redrawn. Unlike account selection, a null value is
 * not filtered out.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class WalletSelectionListener implements ValueListener<Wallet> {
    final MoveMoneyView presenter;

    WalletSelectionListener(MoveMoneyView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onValue(Wallet wallet) {
        presenter.operation.toWallet = wallet;
        presenter.operation.toAccount = null;
        presenter.toAccountAdapter.setWallet(wallet);
        presenter.fillToWallet();
        presenter.fillToAccount();
    }
}
