/*
 * Shows a filterable list of ItemEntry rows, each either a header or a checkbox, and takes the
 * visible rows from AccountListFilter. Positions, view types and the item count all come from the
 * filter's filtered items rather than from items directly, so the screen follows the filter's last
 * result. getItemViewType returns the entry's ItemKind ordinal, and onCreateViewHolder turns that
 * number back into an ItemKind to pick a header or a checkbox holder. Only checkbox rows get the
 * click listener.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.ItemEntry;
import com.ixrivan.keepfinance.ui.e.AccountListFilter;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;
import com.ixrivan.keepfinance.ui.holder.BaseListTextHeaderViewHolder;
import com.ixrivan.keepfinance.ui.holder.LabelItemHolder;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

import java.util.ArrayList;

public class FilterableCheckboxAdapter extends BaseListAdapter<ItemEntry, AbstractEntryViewHolder> implements Filterable {

    /**
     * Built over this adapter in the constructor and also returned by getFilter, so one instance
     * handles both filtering and row lookup.
     */
    private AccountListFilter filter;

    public FilterableCheckboxAdapter(ArrayList<ItemEntry> filterableEntries) {
        // The given list is kept as is, not copied.
        this.items = filterableEntries;
        filter = new AccountListFilter(this);
    }

    @Override
    public AbstractEntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses getItemViewType. For example, a Checkbox entry reports Checkbox.ordinal(), and
        // values() at that index gives Checkbox again.
        ItemEntry.ItemKind kind = ItemEntry.ItemKind.values()[viewType];
        AbstractEntryViewHolder holder = null;
        switch (kind) {
            case Header:
                View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_list_text_header_item_layout, parent, false);
                holder = new BaseListTextHeaderViewHolder(header);
                ((BaseListTextHeaderViewHolder) holder).setHighlighted(true);
                break;
            case Checkbox:
                View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkbox_item_layout, parent, false);
                holder = new LabelItemHolder(holderView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(AbstractEntryViewHolder holder, int position) {
        ItemEntry entry = filter.getItem(position);
        // Clears any listener a recycled holder still carries before bind runs; the cast gives the
        // null the ViewBinder type.
        holder.setItemListener((ViewBinder) null);
        holder.bind(entry);
        // Header entries get a null listener, so only checkbox rows report clicks through the
        // adapter listener.
        holder.setItemListener(entry.getItemKind() == ItemEntry.ItemKind.Checkbox ? listener : null);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        restoreSelection(entry, holder.itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return filter.getItem(position).getItemKind().ordinal();
    }

    @Override
    public int getItemCount() {
        // Counts filtered entries, so an empty filter result shows no rows even when items is not
        // empty.
        return filter.getFilteredItems().size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
