/*
 * Handles taps on profit rows: the tapped row is marked selected in the owner's adapter, and the
 * owner's selection listener, if set, is told which profit was picked.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class ProfitItemClickListener implements ViewBinder<Profit> {
    final ProfitSelectorList owner;

    ProfitItemClickListener(ProfitSelectorList owner) {
        this.owner = owner;
    }

    @Override public void onItemAction(View view, Profit profit, ItemAction itemAction) {
        // A null profit still goes to selectItem; only the notification is skipped.
        owner.adapter.selectItem(view, profit);
        if (owner.selectionListener != null && profit != null)
            owner.selectionListener.onEntryChanged(profit);
    }
}
