/*
 * Forwards a RecyclerView adapter's full data-change notice to the owning label page, which then
 * runs updateVisibility after the base handler.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.support.v7.widget.RecyclerView;

class LabelAdapterObserver extends RecyclerView.AdapterDataObserver {
    final LabelSelectionFragment owner;

    LabelAdapterObserver(LabelSelectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        owner.updateVisibility();
    }
}
