/*
 * Shows MultiTemplateEntry items in a RecyclerView as icon rows and text headers, both held by
 * HeaderItemHolder. An item with id 0 is a header (view type 0), and any other id gives an icon
 * row (view type 1). onCreateViewHolder picks the layout from that type, and every bind passes the
 * current ViewBinder as the click listener.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.summary2.MultiTemplateEntry;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.holder.HeaderItemHolder;

import java.util.ArrayList;

public class IconListAdapter extends RecyclerView.Adapter<HeaderItemHolder> {

    private ArrayList<MultiTemplateEntry> items;
    private ViewBinder listener;

    public IconListAdapter(ArrayList<MultiTemplateEntry> data) {
        super();
        // The caller's list is kept, not copied, so later changes to it show here once
        // RecyclerView is notified.
        items = data;
    }


    /**
     * Read at bind time, so a listener set later reaches only rows bound afterwards.
     */
    public void setListener(ViewBinder listener) {
        this.listener = listener;
    }


    @Override
    public HeaderItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any nonzero type selects the icon layout, and 0 selects the header layout.
        int layoutId = viewType != 0 ? R.layout.icon_item_layout : R.layout.base_list_text_header_item_layout;
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new HeaderItemHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position).id == 0)
            return 0;

        return 1;
    }

    @Override
    public void onBindViewHolder(HeaderItemHolder holder, int position) {
        holder.setItem(items.get(position));
        holder.setOnItemClickListener(listener);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


}
