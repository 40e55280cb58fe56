/*
 * Handles taps in the expenditure list. When the adapter is in selection mode, a tap toggles that
 * row. Otherwise the row becomes the selected item and the owner's selection listener is told
 * about it.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class ExpenditureClickListener implements ViewBinder<Expenditure> {
    final ExpenditureListView owner;

    ExpenditureClickListener(ExpenditureListView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemAction(View view, Expenditure expenditure, ItemAction action) {
        if (owner.adapter.isSelectionEnabled()) {
            owner.adapter.toggleSelection(view, expenditure);
        } else {
            owner.adapter.selectItem(view, expenditure);
            // No one is notified when the listener or the entry is null.
            if (owner.selectionListener != null && expenditure != null) {
                owner.selectionListener.onEntryChanged(expenditure);
            }
        }
    }
}
