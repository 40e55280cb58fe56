/*
 * Sends actions on archived profit rows to the archive fragment's restore confirmation.
 */
package com.ixrivan.keepfinance.ui.profits;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class ArchiveItemClickListener implements ViewBinder<Profit> {
    final ProfitArchiveFragment fragment;

    ArchiveItemClickListener(ProfitArchiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View view, Profit entry, ItemAction action) {
        // Every action on a real entry, not only a click, asks to restore it. Fake entries are
        // ignored.
        if (!entry.isFake) {
            fragment.confirmRestore(entry);
        }
    }
}
