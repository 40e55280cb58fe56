/*
 * Writes the wallet chosen in the picker straight onto the system balance editor's entry, then has
 * the editor rebind the wallet selector so it shows the new choice.
 */
package com.ixrivan.keepfinance.ui.balance;

import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class WalletSelectListener implements ValueListener<Wallet> {
    final CustomBalanceSystemEditFragment fragment;

    WalletSelectListener(CustomBalanceSystemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(Wallet value) {
        fragment.entry.accountsWallet = value;
        fragment.refreshWallet();
    }
}
