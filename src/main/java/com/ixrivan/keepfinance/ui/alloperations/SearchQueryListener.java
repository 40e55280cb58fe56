/*
 * Filters the operations list live as the search text changes: the query is stored on the fragment
 * and passed to the adapter's filter. Returning false on submit leaves submission to the widget.
 */
package com.ixrivan.keepfinance.ui.alloperations;

import android.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final AllOperationsFragment fragment;

    SearchQueryListener(AllOperationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        fragment.searchQuery = newText;
        fragment.operationsAdapter.getFilter().filter(newText);
        return true;
    }
}
