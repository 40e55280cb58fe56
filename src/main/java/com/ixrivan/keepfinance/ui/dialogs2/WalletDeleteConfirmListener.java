/*
 * Receives the button pressed in the wallet delete confirmation and deletes the wallet it was
 * created for only on POSITIVE; any other action, including null, leaves the wallet untouched.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class WalletDeleteConfirmListener implements ValueListener<DialogAction> {
    final WalletSelectorList owner;
    final Wallet wallet;

    WalletDeleteConfirmListener(WalletSelectorList owner, Wallet wallet) {
        this.owner = owner;
        this.wallet = wallet;
    }

    @Override
    public void onValue(DialogAction value) {
        if (value == DialogAction.POSITIVE) {
            owner.deleteWallet(wallet);
        }

    }
}
