/*
 * Filters the label list as the user types. Each text change goes to the LabelSelectorAdapter's
 * filter and is reported as handled. Submit returns false, so the search view's default handling
 * applies. Any other adapter type, or none, is left unfiltered.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.support.v7.widget.SearchView;

import com.ixrivan.keepfinance.ui.adapter.LabelSelectorAdapter;

class SearchQueryListener2 implements SearchView.OnQueryTextListener {
    final LabelSelectionFragment owner;

    SearchQueryListener2(LabelSelectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (owner.adapter instanceof LabelSelectorAdapter) {
            ((LabelSelectorAdapter) owner.adapter).getFilter().filter(newText);
            return true;
        }
        return false;
    }
}
