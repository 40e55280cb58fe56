/*
 * Opens the new-wallet name prompt through the picker's showCreateDialog when this
 * CancelListener's onCancel fires.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.CancelListener;

class WalletCreateListener implements CancelListener {
    final WalletPickerDialog owner;

    WalletCreateListener(WalletPickerDialog owner) {
        this.owner = owner;
    }

    @Override public void onCancel() {
        owner.showCreateDialog();

    }
}
