/*
 * Shows named icon items as text rows with dividers, in the order of the given list, which is kept
 * without copying.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.NamedIconItem;
import com.ixrivan.keepfinance.ui.holder.SetupItemHolder;

import java.util.ArrayList;

public class TextDescriptionAdapter extends BaseListAdapter<NamedIconItem, SetupItemHolder> {

    public TextDescriptionAdapter(ArrayList<NamedIconItem> items) {
        this.items = items;
    }

    @Override
    public SetupItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_description_with_divider_item_layout, parent, false);
        return new SetupItemHolder(view);
    }

    @Override
    public void onBindViewHolder(SetupItemHolder holder, int position) {
        NamedIconItem item = items.get(position);
        holder.bind(item);
        // Only the listener and the selection state are applied here; rows get no long-click
        // setting and no action decorators.
        holder.setItemListener(listener);
        restoreSelection(item, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
