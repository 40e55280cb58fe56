/*
 * Shows labels with one layout, sorted by the comparator the caller supplies, each bound with the
 * adapter's listener, editable flag and actions. It works on a copy of data, so the caller's list
 * is not reordered.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.LabelHolder;

import java.util.ArrayList;
import java.util.Comparator;

public class LabelAdapter extends BaseListAdapter<Label, LabelHolder> {
    public LabelAdapter(ArrayList<Label> data, Comparator<Label> comparator,
                        boolean hasAddNew, boolean isLongClickEnabled, BaseEntryAction<AbstractEntry>[] actions) {
        items = new ArrayList<>(data);
        this.comparator = comparator;
        editable = isLongClickEnabled;
        this.actions = actions;
        // Sorting runs before the blank Label is added, unlike AccountAdapter, so this sort does
        // not place the blank row.
        sortItems();
        if (hasAddNew) addEmptyItem();
    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LabelHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.label_item_layout, parent, false);
        return new LabelHolder(v);
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(LabelHolder holder, int position) {
        Label label = items.get(position);
        holder.bind(label);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        restoreSelection(label, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Adds a new empty Label as a placeholder row through addItem and records its presence in
     * hasFakeEntry.
     */
    public void addEmptyItem() {
        addItem(new Label());
        hasFakeEntry = true;
    }

}
