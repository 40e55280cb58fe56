/*
 * Reacts to a click on a list row by updating the shared selection, then redraws the whole list,
 * since one click can change a header and its items together.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.ixrivan.keepfinance.data.summary.ItemEntry;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class SearchableItemClickListener implements ViewBinder {
    final SearchableListView view;

    SearchableItemClickListener(SearchableListView view) {
        this.view = view;
    }

    @Override
    public void onItemAction(View view, Object data, ItemAction action) {
        ItemEntry clickedItem = (ItemEntry) data;
        boolean isNew = clickedItem.getParent().isNew();

        // A row under a new parent spreads its state to the items of its header only when its flag
        // is set. A row under an existing parent updates its header instead.
        if (isNew && clickedItem.getFlag()) {
            this.view.selection.checkItemsForHeader(clickedItem, false);
        }
        if (!isNew) {
            this.view.selection.checkHeaderForItem(clickedItem, false);
        }

        this.view.adapter.notifyDataSetChanged();
    }
}
