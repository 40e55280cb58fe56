/*
 * Shows AccountPeriodSummary rows in a RecyclerView, using one layout and one holder type for
 * every row. The constructor copies the given list and sorts the copy. RecyclerView then calls
 * onCreateViewHolder, which inflates the row through createHolder, and onBindViewHolder, which
 * fills that row through bindHolder from the copied list by position.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.EntryValueComparator;
import com.ixrivan.keepfinance.data.summary.AccountPeriodSummary;
import com.ixrivan.keepfinance.ui.holder.AccountItemHolder;

import java.util.ArrayList;

public class AccountAdapter2 extends BaseListAdapter<AccountPeriodSummary, RecyclerView.ViewHolder> {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder only ever returns holders built by
        // createHolder, and those are always AccountItemHolder.
        bindHolder((AccountItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public AccountAdapter2(ArrayList<AccountPeriodSummary> accountBonuses){
        // Copying means sorting reorders only this adapter's list, never the caller's.
        this.items = new ArrayList<>(accountBonuses);
        this.comparator = new EntryValueComparator();

        sortItems();
    }

    public AccountItemHolder createHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.base_list_fragment_account_item_layout, parent, false);
        return new AccountItemHolder(v);
    }

    public void bindHolder(final AccountItemHolder holder, int position)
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
