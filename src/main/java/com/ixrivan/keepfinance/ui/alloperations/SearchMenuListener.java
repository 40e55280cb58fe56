/*
 * Keeps the toolbar search view in step with its menu item: expanding opens the field and asks for
 * focus, collapsing clears any typed text and hides the keyboard.
 */
package com.ixrivan.keepfinance.ui.alloperations;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.widget.SearchView;

import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;
import com.ixrivan.keepfinance.util.StringHelper;

class SearchMenuListener implements MenuItemCompat.OnActionExpandListener {
    final AllOperationsFragment f;
    final SearchView mSearchView;

    SearchMenuListener(AllOperationsFragment f, SearchView mSearchView) {
        this.f = f;
        this.mSearchView = mSearchView;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        mSearchView.setIconified(false);
        mSearchView.requestFocusFromTouch();
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        if (!StringHelper.isEmpty(mSearchView.getQuery().toString())) {
            // Passing false sets the empty query without submitting it.
            mSearchView.setQuery("", false);
        }
        KeyboardUtils.hideKeyboard(f.getContext(), item.getActionView());
        // Returning true lets the collapse go ahead.
        return true;
    }
}
