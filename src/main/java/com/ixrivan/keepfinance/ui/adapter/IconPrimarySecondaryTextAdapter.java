/*
 * Shows NamedIconItem entries in a RecyclerView with one layout holding an icon, a primary text
 * and a secondary text. The constructor keeps the caller's list without copying or sorting it and
 * sets no editable flag or actions. Binding gives each holder its item and the item listener, then
 * restores selection.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.NamedIconItem;
import com.ixrivan.keepfinance.ui.holder.IconPrimarySecondaryHolder;

import java.util.ArrayList;

public class IconPrimarySecondaryTextAdapter extends BaseListAdapter<NamedIconItem, RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((IconPrimarySecondaryHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public IconPrimarySecondaryTextAdapter(ArrayList<NamedIconItem> items) {
        super();
        // The list is shared with the caller, so changes made there reach this adapter directly.
        this.items = items;
    }

    public IconPrimarySecondaryHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_primary_secondary_text_template, parent, false);
        return new IconPrimarySecondaryHolder(v);
    }

    public void bindItemHolder(IconPrimarySecondaryHolder holder, int position) {
        NamedIconItem item = items.get(position);
        holder.bind(item);
        holder.setItemListener(listener);
        // Reapplied on each bind because a recycled itemView may have shown another item.
        restoreSelection(item, holder.itemView);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


}
