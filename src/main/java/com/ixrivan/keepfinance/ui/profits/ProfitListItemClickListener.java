/*
 * Sends clicks on real profit rows in the active list to ProfitListFragment.editProfit.
 */
package com.ixrivan.keepfinance.ui.profits;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class ProfitListItemClickListener implements ViewBinder<Profit> {
    final ProfitListFragment fragment;

    ProfitListItemClickListener(ProfitListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View view, Profit entry, ItemAction action) {
        // Fake entries are skipped. Of the real ones, only ItemAction.Click opens an edit, and any
        // other action is ignored.
        if (!entry.isFake) {
            if (action == ItemAction.Click) {
                fragment.editProfit(entry);
            }
        }
    }
}
