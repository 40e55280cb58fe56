/*
 * Lists AccountBalanceEntry rows in a RecyclerView in the reverse of the order they were passed
 * in. No comparator is set; sortItems is overridden to flip the copied list, and binding then
 * reads rows from that flipped list by position.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.AccountBalanceEntry;
import com.ixrivan.keepfinance.ui.holder.BalanceChangeHolder;

import java.util.ArrayList;
import java.util.Collections;

public class BalanceChangeAdapter extends BaseListAdapter<AccountBalanceEntry, RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((BalanceChangeHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public BalanceChangeAdapter(ArrayList<AccountBalanceEntry> accountBonuses){
        // The copy keeps the reversal from changing the caller's list.
        this.items = new ArrayList<>(accountBonuses);
        sortItems();
    }
    @Override
    public void sortItems(){
        Collections.reverse(items);
    }

    public BalanceChangeHolder createHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.balance_change_item_layout, parent, false);
        return new BalanceChangeHolder(v);
    }

    public void bindHolder(final BalanceChangeHolder holder, int position)
    {
        holder.bind(items.get(position));
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }
}
