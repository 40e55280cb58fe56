/*
 * Dispatches wallet row actions from WalletSelectorList: a click selects the row and notifies the
 * selection listener, Delete asks for confirmation first, and Edit opens the rename prompt.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class WalletItemClickListener implements ViewBinder<Wallet> {
    final WalletSelectorList owner;

    WalletItemClickListener(WalletSelectorList owner) {
        this.owner = owner;
    }


    @Override public void onItemAction(View view, Wallet wallet, ItemAction itemAction) {
        // A null itemAction throws NullPointerException here; any action other than these three
        // does nothing.
        switch (itemAction) {
            case Click:
                owner.adapter.selectItem(view, wallet);
                if (owner.selectionListener != null && wallet != null)
                    owner.selectionListener.onEntryChanged(wallet);
                break;
            case Delete:
                owner.confirmDelete(wallet);
                break;
            case Edit:
                owner.showRenameDialog(wallet);
                break;
        }
    }
}
