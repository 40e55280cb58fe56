/*
 * On OK in the wallet picker, takes the selector's current wallet, loads its settings and attaches
 * the cache's user account, then hands it to the picker's listener. Nothing is reported when no
 * wallet is selected.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

class WalletEditOkListener implements DoneListener {
    final WalletPickerDialog owner;

    WalletEditOkListener(WalletPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        Wallet selected = owner.walletSelector.getSelectedEntry();
        if (selected!= null) {
            selected.walletSettings = owner.repository.getDataManager().walletSettingsManager.loadWalletSettings(selected);
            selected.userAccount = owner.repository.getUserAccount();
            owner.listener.onValue(selected);
        }
    }
}
