/*
 * Handles taps in the money-box list. It marks the tapped box as selected in the adapter, then
 * reports it to the fragment's selection listener, skipping the report when the listener or the
 * box is null.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class MoneyBoxItemClickListener implements ViewBinder<AccountMoneyBox> {
    final MoneyBoxListFragment owner;

    MoneyBoxItemClickListener(MoneyBoxListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemAction(View view, AccountMoneyBox accountMoneyBox, ItemAction action) {
        // The picker's listener ends by reading listFragment.getSelectedEntry, not the box passed
        // here, so the adapter is updated first.
        owner.adapter.selectItem(view, accountMoneyBox);
        if (owner.selectionListener != null && accountMoneyBox != null) {
            owner.selectionListener.onEntryChanged(accountMoneyBox);
        }
    }
}
