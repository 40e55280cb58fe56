/*
 * Opens the balance info dialog for a tapped custom balance row.
 */
package com.ixrivan.keepfinance.ui.balance;

import android.view.View;

import com.ixrivan.keepfinance.data.summary.CustomBalanceEntry;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class BalanceItemClickListener implements ViewBinder<CustomBalanceEntry> {
    private final BalanceListFragment fragment;

    public BalanceItemClickListener(BalanceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View v, CustomBalanceEntry item, ItemAction type) {
        // Fake entries never open anything, and among the action types only Click does; any other
        // type is ignored.
        if (item.isFake) return;
        if (type == ItemAction.Click) {
            fragment.showBalanceInfo(item);
        }
    }
}
