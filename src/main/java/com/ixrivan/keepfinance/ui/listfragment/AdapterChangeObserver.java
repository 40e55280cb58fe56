/*
 * Forwards an adapter's whole-data-change notifications to the owning list fragment, which then
 * shows either the list or the no-data text.
 */
package com.ixrivan.keepfinance.ui.listfragment;

import android.support.v7.widget.RecyclerView;

class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {
    final BaseListFragment2 owner;

    AdapterChangeObserver(BaseListFragment2 baseListFragment2) {
        owner = baseListFragment2;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // Only onChanged is overridden, so item-range notifications such as inserts or removals do
        // not update the empty state.
        owner.updateEmptyState();
    }
}
