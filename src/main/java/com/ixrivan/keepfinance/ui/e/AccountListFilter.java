/*
 * Filters an adapter's ItemEntry list by a search string. performFiltering rebuilds a new list
 * from adapter.getItems() on each call; publishResults stores it and tells the adapter to redraw,
 * after which getFilteredItems and getItem serve that list. Until a result is first published, the
 * unfiltered items are served.
 */
package com.ixrivan.keepfinance.ui.e;

import android.widget.Filter;

import com.ixrivan.keepfinance.data.summary.ItemEntry;
import com.ixrivan.keepfinance.ui.adapter.FilterableCheckboxAdapter;

import java.util.ArrayList;

public class AccountListFilter extends Filter{
    private ArrayList<ItemEntry> filteredItems;
    private ArrayList<ItemEntry> items;
    private FilterableCheckboxAdapter adapter;
    private String lastQuery;

    public AccountListFilter(FilterableCheckboxAdapter adapter) {
        this.adapter = adapter;
        items = adapter.getItems();
    }

    public ArrayList<ItemEntry> getFilteredItems() {
        if(filteredItems != null) return filteredItems;
        return items;
    }

    public ItemEntry getItem(int position){
        return getFilteredItems().get(position);
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {




        lastQuery = charSequence.toString();
        ArrayList<ItemEntry> newItems = new ArrayList<>();
        // Re-read from the adapter on each pass so items added after construction are searched
        // too.
        items = adapter.getItems();
        boolean searchEmpty = charSequence.length()==0;
        // An empty query copies every item, including those without a usable parent that a real
        // search would skip.
        if(searchEmpty){
            newItems = new ArrayList<>(items);
        }
        else{
            for(ItemEntry item:items){
                // Items with no parent or a new parent are dropped during a search, even if
                // flagged.
                if(item.getParent() == null || item.getParent().isNew()) continue;
                // Both query and name are lower-cased, so a query "ca" matches the name "Cash".
                String search = charSequence.toString().toLowerCase();
                String currentName = item.getName().toLowerCase();
                // Items with their flag set are kept whatever the query; the others need the query
                // as a substring of their name.
                if(item.getFlag() || currentName.contains(search)){
                    newItems.add(item);
                }
            }

        }
        FilterResults results = new FilterResults();
        results.values = newItems;
        results.count = newItems.size();

        return results;
    }

    /**
     * The results list becomes the filtered list. The adapter reads getFilteredItems() after this notification.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // The filtered list is replaced whole, so positions given to getItem refer to this list
        // from now on.
        filteredItems = (ArrayList<ItemEntry>) filterResults.values;
        adapter.notifyDataSetChanged();



    }
}
