/*
 * Filters the adapter's LabelItem list by a search string on the label name. performFiltering
 * builds a new list from adapter.getItems(); publishResults stores it in the field and notifies
 * the adapter, which reads getFilteredItems or getItem. The full list is served until a result is
 * first published, and getLastQuery reports the most recent query.
 */
package com.ixrivan.keepfinance.ui.e;

import android.widget.Filter;

import com.ixrivan.keepfinance.data.summary.LabelItem;
import com.ixrivan.keepfinance.ui.adapter.LabelSelectorAdapter;

import java.util.ArrayList;

public class WalletListFilter extends Filter {
    private ArrayList<LabelItem> filteredItems;
    private ArrayList<LabelItem> items;
    private LabelSelectorAdapter adapter;
    private String lastQuery;

    public WalletListFilter(LabelSelectorAdapter adapter) {
        this.adapter = adapter;
        items = adapter.getItems();
    }

    public ArrayList<LabelItem> getFilteredItems() {
        if (filteredItems != null) return filteredItems;
        return items;
    }

    public LabelItem getItem(int position) {
        return getFilteredItems().get(position);
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {




        lastQuery = charSequence.toString();
        // This local shadows the field of the same name; the field changes only in publishResults.
        ArrayList<LabelItem> filteredItems = new ArrayList<>();
        // Re-read from the adapter so the search covers its current items.
        items = adapter.getItems();
        boolean searchEmpty = charSequence.length() == 0;
        if (searchEmpty) {
            // An empty query keeps all items, including ones without a label that the search
            // branch would skip.
            filteredItems = new ArrayList<>(items);
        } else {
            for (LabelItem item : items) {
                // Items without a label are skipped during a search, since there is no name to
                // compare.
                if(item.hasLabel()) {
                    String search = charSequence.toString().toLowerCase();
                    String currentName = item.getLabel().getName().toLowerCase();
                    // Selected items stay visible for any query; others need the lower-cased query
                    // inside the lower-cased label name, e.g. "foo" inside "food".
                    if (item.selected || currentName.contains(search)) {
                        filteredItems.add(item);
                    }
                }
            }

        }
        FilterResults results = new FilterResults();
        results.values = filteredItems;
        results.count = filteredItems.size();

        return results;
    }

    /**
     * The results list becomes the filtered list. The adapter reads getFilteredItems() after this notification.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // this. is required to reach the field rather than a local of the same name.
        this.filteredItems = (ArrayList<LabelItem>) filterResults.values;
        adapter.notifyDataSetChanged();



    }

    /**
     * Null until the first filtering pass; since Filter runs performFiltering on a worker thread,
     * this can be newer than the published results.
     */
    public String getLastQuery() {
        return lastQuery;
    }
}
