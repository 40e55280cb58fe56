/*
 * Forwards a tap on a summary row to the fragment's account action menu, whatever the action type;
 * rows whose entry carries no account are ignored.
 */
package com.ixrivan.keepfinance.ui.balance;

import android.view.View;

import com.ixrivan.keepfinance.data.summary.SummaryEntry;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class AccountClickListener implements ViewBinder<SummaryEntry> {
    private final BalanceListFragment fragment;

    AccountClickListener(BalanceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View v, SummaryEntry item, ItemAction type) {
        if (item.account != null) fragment.showBalanceActions(item.account);
    }
}
