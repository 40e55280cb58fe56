/*
 * Lists budget plan states, one OverBudgetItemHolder row each, keeping the order of the given
 * list.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.BudgetPlanState;
import com.ixrivan.keepfinance.ui.holder.OverBudgetItemHolder;

import java.util.ArrayList;

public class OverBudgetAdapter extends BaseListAdapter<BudgetPlanState, OverBudgetItemHolder> {

    public OverBudgetAdapter(ArrayList<BudgetPlanState> items) {
        // Copied. No comparator is set and sortItems is never called, so rows keep the caller's
        // order and no blank entry is added.
        this.items = new ArrayList<>(items);
    }

    @Override
    public OverBudgetItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.over_budget_item_layout, parent, false);
        return new OverBudgetItemHolder(view);
    }

    @Override
    public void onBindViewHolder(OverBudgetItemHolder holder, int position) {
        BudgetPlanState budgetPlanState = items.get(position);
        holder.bind(budgetPlanState);
        holder.setItemListener(listener);
        // editable and actions are not set by this constructor, so these calls pass whatever the
        // base adapter state holds.
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        restoreSelection(budgetPlanState, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
