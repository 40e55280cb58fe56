/*
 * Shows labels as small round chips, read from a copy of the given list. Unlike adapters that add
 * their placeholder before sorting, this one sorts the real labels first. It adds the blank Label
 * only when withEmpty is set, so the blank entry is not part of that sort pass, and hasFakeEntry
 * records that it was added.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.RoundLabelHolder;

import java.util.ArrayList;
import java.util.Comparator;

public class LabelListAdapter extends BaseListAdapter<Label, RoundLabelHolder> {


    public LabelListAdapter(ArrayList<Label> items, Comparator<Label> comparator, boolean withEmpty,
                            boolean editable, BaseEntryAction<AbstractEntry>[] actions) {
        // Copying keeps the blank label and the reordering out of the caller's list.
        this.items = new ArrayList<>(items);
        this.comparator = comparator;
        this.editable = editable;
        this.actions = actions;
        // Runs before addBlankLabel; swapping the two would sort the blank label together with the
        // real ones.
        sortItems();
        if (withEmpty) {
            addBlankLabel();
        }
    }

    @Override
    public RoundLabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.round_label_item_micro_layout, parent, false);
        return new RoundLabelHolder(view);
    }

    @Override
    public void onBindViewHolder(RoundLabelHolder holder, int position) {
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
     * Appends another blank Label on every call; nothing here prevents a second one.
     */
    public void addBlankLabel() {
        addItem(new Label());
        hasFakeEntry = true;
    }
}
