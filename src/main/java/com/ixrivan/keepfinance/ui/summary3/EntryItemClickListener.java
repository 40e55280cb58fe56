/*
 * Item callback for account summary rows: every item action, whatever its type or view, is
 * forwarded to the owning AccountsSaldoPanel's openEntry with the tapped AccountPeriodSummary.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.data.summary.AccountPeriodSummary;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class EntryItemClickListener implements ViewBinder<AccountPeriodSummary> {

    final AccountsSaldoPanel parent;

    EntryItemClickListener(AccountsSaldoPanel parent) {
        this.parent = parent;
    }

    @Override
    public void onItemAction(View view, AccountPeriodSummary value, ItemAction action) {
        parent.openEntry(value);
    }
}
