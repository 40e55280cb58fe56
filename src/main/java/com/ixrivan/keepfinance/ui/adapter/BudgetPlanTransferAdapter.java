/*
 * Shows BudgetPlanState items in a RecyclerView with a single transfer row layout. The constructor
 * copies the list and keeps the given order. Each bind fills a BudgetTransferHolder from the item
 * at that position, applies the adapter's listener, editable flag and actions, and restores
 * selection.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.BudgetPlanState;
import com.ixrivan.keepfinance.ui.holder.BudgetTransferHolder;

import java.util.ArrayList;

public class BudgetPlanTransferAdapter extends BaseListAdapter<BudgetPlanState, RecyclerView.ViewHolder>
{
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((BudgetTransferHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public BudgetPlanTransferAdapter(ArrayList<BudgetPlanState> items){
        // No sortItems call follows, so rows stay in the order of the passed list; the copy keeps
        // the caller's list independent of this one.
        this.items = new ArrayList<>(items);
    }

    public BudgetTransferHolder createHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.budget_plan_transfer_item_template, parent, false);

        return new BudgetTransferHolder(v);
    }

    public void bindHolder(final BudgetTransferHolder holder, int position)
    {
        BudgetPlanState item = items.get(position);

        holder.bind(item);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        restoreSelection(item, holder.itemView);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }
}
