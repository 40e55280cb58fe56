/*
 * Shows NamedIconItem rows with one fixed layout, binding each item with the adapter's listener
 * and restoring its selection. The caller's list is used directly, with no comparator, sorting,
 * long click, actions or blank row.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.NamedIconItem;
import com.ixrivan.keepfinance.ui.holder.IconPrimaryHolder;

import java.util.ArrayList;

public class IconPrimaryTextAdapter extends BaseListAdapter<NamedIconItem, IconPrimaryHolder> {

    public IconPrimaryTextAdapter(ArrayList<NamedIconItem> data) {
        items = data;
    }

    @Override
    public IconPrimaryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public IconPrimaryHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the list attaches the row itself; the parent is passed
        // only for layout parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_primary_text_template, parent, false);
        return new IconPrimaryHolder(v);
    }

    @Override
    public void onBindViewHolder(IconPrimaryHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(IconPrimaryHolder holder, int position) {
        NamedIconItem item = items.get(position);
        holder.bind(item);
        holder.setItemListener(listener);
        restoreSelection(item, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
