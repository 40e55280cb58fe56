/*
 * Shows a list of BudgetPlanState rows, one dashboard card per row, using BaseListAdapter for the
 * item list, the single selection and the row listeners. onCreateViewHolder and onBindViewHolder
 * only forward to the public helpers. Binding reads the shared listener, editable and actions
 * fields each time, so changes to them reach rows as those rows are bound again.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.BudgetPlanState;
import com.ixrivan.keepfinance.ui.holder.BudgetDashboardViewHolder;

import java.util.ArrayList;

/**
 * Адаптер для отображения состояний бюджетов на дашборде
 */
public class BudgetDashboardAdapter extends BaseListAdapter<BudgetPlanState, BudgetDashboardViewHolder> {

    @Override
    public void onBindViewHolder(BudgetDashboardViewHolder holder, int position) {
        bindDashboardViewHolder(holder, position);
    }

    @Override
    public BudgetDashboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDashboardViewHolder(parent, viewType);
    }

    public BudgetDashboardAdapter(ArrayList<BudgetPlanState> budgets) {
        // The given list is copied, so later adds and removals here leave the caller's list
        // unchanged. No comparator is set, so sortItems does nothing and addItem appends at the
        // end.
        items = new ArrayList<>(budgets);
    }

    public BudgetDashboardViewHolder createDashboardViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.budget_dashboard_item_layout, parent, false);
        return new BudgetDashboardViewHolder(v);
    }

    public void bindDashboardViewHolder(BudgetDashboardViewHolder holder, int position) {
        BudgetPlanState entry = items.get(position);
        holder.bind(entry);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        restoreSelection(entry, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
