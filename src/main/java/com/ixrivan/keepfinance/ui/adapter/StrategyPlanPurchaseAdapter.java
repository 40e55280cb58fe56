/*
 * Shows StrategyPlanPurchase records as editable balance rows in a RecyclerView, all with one
 * layout. The constructor copies the records, keeps the supplied comparator, editable flag and
 * actions, and then sorts the copy. Each bind applies those settings and a separate balance
 * listener to a BalanceEditViewHolder and restores the row's selection.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.StrategyPlanPurchase;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.BalanceEditViewHolder;
import com.ixrivan.keepfinance.ui.callbacks.ItemListener;

import java.util.ArrayList;
import java.util.Comparator;

public class StrategyPlanPurchaseAdapter extends BaseListAdapter<StrategyPlanPurchase, RecyclerView.ViewHolder>
{
    /**
     * This is null until setBalanceListener runs, and holders bound before then get null.
     */
    private ItemListener balanceListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((BalanceEditViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public StrategyPlanPurchaseAdapter(ArrayList<StrategyPlanPurchase> records, Comparator<StrategyPlanPurchase> comparator, boolean isEditable, BaseEntryAction<AbstractEntry>[] actions){
        // Copying keeps sorting from reordering the caller's list.
        this.items = new ArrayList<>(records);
        this.comparator=comparator;
        this.editable = isEditable;
        this.actions = actions;

        sortItems();
    }

    public BalanceEditViewHolder<StrategyPlanPurchase> createHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.balance_edit_item_layout, parent, false);

        return new BalanceEditViewHolder<>(v);
    }

    public void bindHolder(final BalanceEditViewHolder<StrategyPlanPurchase> holder, int position)
    {
        StrategyPlanPurchase item = items.get(position);

        holder.bind(item);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        // This is set again on every bind, because a reused holder may have been bound before the
        // listener changed.
        holder.setBalanceListener(balanceListener);
        restoreSelection(item,holder.itemView);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }
    /**
     * This affects only rows bound after the call; rows already shown keep the listener they were
     * bound with until they are rebound.
     */
    public void setBalanceListener(ItemListener listener){
        balanceListener=listener;
    }
}
