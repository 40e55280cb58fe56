/*
 * Shows BudgetPlanState rows in the edit layout, using BaseListAdapter for the item list, the
 * single selection and the row listeners. onCreateViewHolder and onBindViewHolder only forward to
 * the public helpers. Each bind pushes the current listener, editable flag and actions into the
 * holder, so changes to those fields reach rows as they are rebound.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.BudgetPlanState;
import com.ixrivan.keepfinance.ui.holder.BudgetEditViewHolder;

import java.util.ArrayList;

/**
 * Адаптер для отображения состояний бюджетов на дашборде в режиме редактирования
 */
public class BudgetDashboardEditAdapter extends BaseListAdapter<BudgetPlanState, BudgetEditViewHolder> {

    @Override
    public void onBindViewHolder(BudgetEditViewHolder holder, int position) {
        bindEditViewHolder(holder, position);
    }

    @Override
    public BudgetEditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEditViewHolder(parent, viewType);
    }

    public BudgetDashboardEditAdapter(ArrayList<BudgetPlanState> budgets) {
        items = new ArrayList<>(budgets);
    }

    public BudgetEditViewHolder createEditViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.budget_dashboard_edit_item_layout,
                parent, false);
        return new BudgetEditViewHolder(v);
    }

    public void bindEditViewHolder(BudgetEditViewHolder holder, int position) {
        BudgetPlanState entry = items.get(position);
        holder.bind(entry);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        // Selection is matched by identity. A recycled row that last showed another entry loses
        // its highlight, and an equal but different object is not selected again.
        restoreSelection(entry, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
