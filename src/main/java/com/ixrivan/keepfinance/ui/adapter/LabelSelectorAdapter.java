/*
 * Shows LabelItem rows with switches and filters them. items holds the full sorted copy, while the
 * WalletListFilter built around this adapter supplies the rows shown. Binding and the row count
 * both read the filtered list, so positions refer to filtered rows, not to items.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.LabelItem;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.e.WalletListFilter;
import com.ixrivan.keepfinance.ui.holder.LabelSwitchHolder;

import java.util.ArrayList;
import java.util.Comparator;

public class LabelSelectorAdapter extends BaseListAdapter<LabelItem, LabelSwitchHolder> implements Filterable {
    private WalletListFilter filterHelper;

    public LabelSelectorAdapter(ArrayList<LabelItem> data, Comparator<LabelItem> comparator) {
        items = new ArrayList<>(data);
        this.comparator = comparator;
        sortItems();
        filterHelper = new WalletListFilter(this);
    }

    @Override
    public LabelSwitchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LabelSwitchHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.label_selector_item_layout, parent, false);
        return new LabelSwitchHolder(v);
    }

    @Override
    public void onBindViewHolder(LabelSwitchHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(LabelSwitchHolder holder, int position) {
        LabelItem labelItem = filterHelper.getItem(position);
        // The listener is cleared first so state set by bind is not reported to the listener left
        // from this holder's previous row; the current listener is set right after.
        holder.setItemListener((ViewBinder) null);//reset !!!
        holder.bind(labelItem);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        restoreSelection(labelItem, holder.itemView);
    }


    @Override
    public int getItemCount() {
        return filterHelper.getFilteredItems().size();
    }

    /**
     * Overrides the base add so the new label is sorted in and the last query is run again;
     * without the rerun, the filtered rows would not include it.
     */
    @Override
    public void addItem(LabelItem label) {
        items.add(label);
        sortItems();
        filterHelper.filter(filterHelper.getLastQuery());
    }

    @Override
    public Filter getFilter() {
        return filterHelper;
    }
}
