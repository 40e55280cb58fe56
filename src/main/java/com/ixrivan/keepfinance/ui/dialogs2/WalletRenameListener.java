/*
 * Applies a new name typed into the rename prompt: the wallet is renamed and saved, its row is
 * redrawn, and the cache's current wallet name is updated if this is the current wallet.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class WalletRenameListener implements ValueListener<String> {
    final WalletSelectorList owner;
    final Wallet wallet;

    WalletRenameListener(WalletSelectorList owner, Wallet wallet) {
        this.owner = owner;
        this.wallet = wallet;
    }

    @Override public void onValue(String value) {
        wallet.name = value;
        owner.database.getDataManager().walletManager.saveWallet(wallet);
        owner.adapter.refreshItem(wallet);
        owner.updateCurrentWalletName(wallet);
    }
}
