/*
 * Shows StrategyGroup items as year cards in a RecyclerView. The constructor copies the groups,
 * keeps the given comparator, editable flag and actions, and then sorts. Each bind sets up the
 * card's listener and decorators, fills the card from the group, and restores its selection in one
 * of two ways, depending on whether selection is enabled.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.StrategyGroup;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.StrategyYearHolder;

import java.util.ArrayList;
import java.util.Comparator;

public class StrategyYearCardAdapter extends BaseListAdapter<StrategyGroup, RecyclerView.ViewHolder>
{
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((StrategyYearHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public StrategyYearCardAdapter(ArrayList<StrategyGroup> items, Comparator<StrategyGroup> comparator, boolean isEditable, BaseEntryAction<AbstractEntry>[] actions){
        this.items = new ArrayList<>(items);
        this.comparator=comparator;
        this.editable = isEditable;
        this.actions = actions;

        sortItems();
    }

    public StrategyYearHolder createHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.strategy_year_card_item_layout, parent, false);

        return new StrategyYearHolder(v);
    }

    public void bindHolder(final StrategyYearHolder holder, int position)
    {
        StrategyGroup item = items.get(position);

        // Listener, long-click state and decorators are applied before bind here, unlike in the
        // other adapters, so bind runs with them already set on the holder.
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        holder.bind(item);

        // isSelectionEnabled picks the restore call: restoreSelection when selection is off,
        // restoreSelectionState when it is on.
        if(!isSelectionEnabled()) {
            restoreSelection(item, holder.itemView);
        }else{
            restoreSelectionState(item,holder.itemView);
        }
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }
}
