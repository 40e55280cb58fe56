/*
 * Shows plain strings as clickable text options. It extends RecyclerView.Adapter directly instead
 * of BaseListAdapter, so it has no selection, sorting or blank-entry handling. It keeps the
 * caller's list and the single listener given at construction.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.holder.ListHeaderHolder;

import java.util.ArrayList;

public class StringListAdapter extends RecyclerView.Adapter<ListHeaderHolder> {

    /**
     * The caller's list itself, not a copy, so changes made by either side are seen by both.
     */
    protected ArrayList<String> items;
    protected ViewBinder<String> listener;

    public StringListAdapter(ArrayList<String> items, ViewBinder<String> listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ListHeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_option_item_layout, parent, false);
        return new ListHeaderHolder(view);

    }

    @Override
    public void onBindViewHolder(ListHeaderHolder holder, int position) {
        holder.setHeaderText(items.get(position));
        // The same listener is attached to every row on each bind.
        holder.setListener(listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
