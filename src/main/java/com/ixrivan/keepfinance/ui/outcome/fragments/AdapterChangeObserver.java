/*
 * Reruns the list page's visibility update after each whole-adapter change, switching between the
 * list and the empty text.
 */
package com.ixrivan.keepfinance.ui.outcome.fragments;

import android.support.v7.widget.RecyclerView;

class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {

    final ListPageFragment owner;

    AdapterChangeObserver(ListPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        owner.updateVisibility();

    }
}
