/*
 * Creates a wallet from the name typed into the new-wallet prompt. The wallet gets the cache's
 * user account and that name, its settings are loaded, then the wallet and its settings are saved
 * and the wallet is passed to the picker's listener.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class WalletNameInputListener implements ValueListener<String> {
    final WalletPickerDialog owner;

    WalletNameInputListener(WalletPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(String value) {
        Wallet newWallet = new Wallet();
        newWallet.userAccount = owner.repository.getUserAccount();
        newWallet.name = value;
        newWallet.walletSettings = owner.repository.getDataManager().walletSettingsManager.loadWalletSettings(newWallet);

        owner.repository.getDataManager().walletManager.saveWallet(newWallet);
        owner.repository.getDataManager().walletSettingsManager.saveWalletSettings(newWallet);

        owner.listener.onValue(newWallet);
    }
}
