/*
 * Filters the searchable list as the query text changes: each change re-runs the adapter's filter,
 * while submit returns false so the search view keeps its default handling.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.support.v7.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final SearchableListView view;

    SearchQueryListener(SearchableListView view) {
        this.view = view;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        view.adapter.getFilter().filter(newText);
        return true;
    }
}
