/*
 * Filters the adapter's OperationTreeItem list by a search string. performFiltering builds a new
 * list from adapter.getItems2(), delegating the match to each item; publishResults stores that
 * list and notifies the adapter, which then reads getFilteredItems or getItem. Before any result
 * is published, the full item list is served.
 */
package com.ixrivan.keepfinance.ui.e;

import android.widget.Filter;

import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.ui.adapter.GroupedEntryAdapter;

import java.util.ArrayList;

public class CategoryListFilter extends Filter {
    private ArrayList<OperationTreeItem> filteredItems;
    private ArrayList<OperationTreeItem> items;
    private GroupedEntryAdapter adapter;
    private String lastQuery;

    public CategoryListFilter(GroupedEntryAdapter adapter) {
        this.adapter = adapter;
        items = adapter.getItems2();
    }

    public ArrayList<OperationTreeItem> getFilteredItems() {
        if (filteredItems != null) return filteredItems;
        return items;
    }

    public OperationTreeItem getItem(int position) {
        return getFilteredItems().get(position);
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        lastQuery = charSequence.toString();
        ArrayList<OperationTreeItem> newFiltered = new ArrayList<>();
        // Fetched again each pass so the search sees the adapter's current items rather than those
        // from construction time.
        items = adapter.getItems2();
        boolean searchEmpty = charSequence.length() == 0;
        // An empty query keeps every item by copying the list, so the published list is separate
        // from the adapter's own.
        if (searchEmpty) {
            newFiltered = new ArrayList<>(items);
        } else {
            for (OperationTreeItem item : items) {
                // The raw query is passed unchanged; case handling and which fields are matched
                // depend on matchesSearch.
                if(item.matchesSearch(charSequence.toString()))
                    newFiltered.add(item);
            }

        }
        FilterResults results = new FilterResults();
        results.values = newFiltered;
        results.count = newFiltered.size();

        return results;
    }

    /**
     * The results are stored as the filtered items. The adapter reads getFilteredItems() after this notification.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Replacing the list shifts positions, so getItem indexes into the new filtered list after
        // this.
        filteredItems = (ArrayList<OperationTreeItem>) filterResults.values;
        adapter.notifyDataSetChanged();


    }
}
