/*
 * Forwards a RecyclerView adapter's full data-change notice to the owning expenditure list, which
 * then runs updateVisibility after the base handler.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.support.v7.widget.RecyclerView;

class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {
    final ExpenditureListView owner;

    AdapterChangeObserver(ExpenditureListView owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        owner.updateVisibility();
    }
}
