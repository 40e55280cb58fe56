/*
 * Routes taps on account rows of an AccountListView. In multi-select mode a tap toggles the row;
 * otherwise it selects the row and reports the entry to the view's selection listener.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class AccountItemClickListener implements ViewBinder<Account> {

    final AccountListView owner;

    AccountItemClickListener(AccountListView owner) {

        this.owner = owner;
    }

    @Override
    public void onItemAction(View v, Account entry, ItemAction action) {

        // Toggling in selection mode never notifies the listener. Only a single selection with a
        // non-null entry reports a change.
        if (owner.adapter.isSelectionEnabled()) {
            owner.adapter.toggleSelection(v, entry);
        } else {
            owner.adapter.selectItem(v, entry);
            if (owner.selectionListener != null && entry != null) {
                owner.selectionListener.onEntryChanged(entry);
            }
        }
    }
}
