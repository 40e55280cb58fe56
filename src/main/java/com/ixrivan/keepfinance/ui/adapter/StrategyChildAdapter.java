/*
 * Shows StrategyChild items as editable balance rows in a RecyclerView. The constructor copies the
 * items, stores the comparator, the editable flag and the actions, and then sorts. Each bind
 * applies those settings plus a separate balance listener to a BalanceEditViewHolder and restores
 * the row's selection.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.StrategyChild;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.BalanceEditViewHolder;
import com.ixrivan.keepfinance.ui.callbacks.ItemListener;

import java.util.ArrayList;
import java.util.Comparator;

public class StrategyChildAdapter extends BaseListAdapter<StrategyChild, RecyclerView.ViewHolder>
{
    /**
     * This stays null until setBalanceListener is called, and until then holders receive null on
     * bind.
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

    public StrategyChildAdapter(ArrayList<StrategyChild> entries, Comparator<StrategyChild> comparator, boolean isEditable, BaseEntryAction<AbstractEntry>[] actions){
        this.items = new ArrayList<>(entries);
        // All settings are stored before sortItems, so they are already in place when the copy is
        // first sorted.
        this.comparator=comparator;
        this.editable = isEditable;
        this.actions = actions;

        sortItems();
    }

    public BalanceEditViewHolder<StrategyChild> createHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.balance_edit_item_layout, parent, false);

        return new BalanceEditViewHolder<>(v);
    }

    public void bindHolder(final BalanceEditViewHolder<StrategyChild> holder, int position)
    {
        StrategyChild item = items.get(position);

        holder.bind(item);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        // This is passed on every bind because holders are reused, so each bound row gets the
        // adapter's current balance listener.
        holder.setBalanceListener(balanceListener);
        restoreSelection(item,holder.itemView);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }
    /**
     * Only holders bound after this call get the new listener; nothing here asks the RecyclerView
     * to rebind rows already on screen.
     */
    public void setBalanceListener(ItemListener listener){
        balanceListener=listener;
    }
}
