/*
 * Collapses the menu's search action view when the search widget closes. Returning false lets the
 * widget run its default close behavior as well.
 */
package com.ixrivan.keepfinance.ui.alloperations;

import android.view.MenuItem;
import android.widget.SearchView;

class SearchCloseListener implements SearchView.OnCloseListener {
    final AllOperationsFragment fragment;
    final MenuItem menuItem;

    SearchCloseListener(AllOperationsFragment fragment, MenuItem menuItem) {
        this.fragment = fragment;
        this.menuItem = menuItem;
    }

    @Override
    public boolean onClose() {
        menuItem.collapseActionView();
        return false;
    }
}
