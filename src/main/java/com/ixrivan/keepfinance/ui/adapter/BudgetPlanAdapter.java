/*
 * Lists BudgetPlan rows ordered by BudgetPlanComparator, with an optional placeholder plan added
 * through addFakeEntry. The constructor copies the input, stores the editable flag and actions,
 * then sorts. Each bind hands these values and the shared listener to the holder, then restores
 * the single selection.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.BudgetPlanComparator;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.BudgetPlan;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.BudgetPlanHolder;

import java.util.ArrayList;

/**
 * Адаптер для RecyclerView бюджетов
 */
public class BudgetPlanAdapter extends BaseListAdapter<BudgetPlan, BudgetPlanHolder> {

    @Override
    public void onBindViewHolder(BudgetPlanHolder holder, int position) {
        bindBudgetPlanViewHolder(holder, position);
    }

    @Override
    public BudgetPlanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBudgetPlanViewHolder(parent, viewType);
    }

    public BudgetPlanAdapter(ArrayList<BudgetPlan> budgets, boolean addFakeItem, boolean editable,
                             BaseEntryAction<AbstractEntry>[] actions) {
        items = new ArrayList<>(budgets);
        this.editable = editable;
        this.actions = actions;
        this.comparator = new BudgetPlanComparator();
        // The placeholder goes in before the final sort, so the comparator decides its position.
        // hasRealItems then needs more than one row: for example, an empty input plus the
        // placeholder gives 1 row, and hasRealItems returns false.
        if (addFakeItem) {
            addFakeEntry();
        }
        sortItems();
    }

    public BudgetPlanHolder createBudgetPlanViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.budget_plan_item_template, parent, false);
        return new BudgetPlanHolder(v);
    }

    public void bindBudgetPlanViewHolder(BudgetPlanHolder holder, int position) {
        BudgetPlan item = items.get(position);
        holder.bind(item);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        restoreSelection(item, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Добавление в список фейкового значения
     */
    public void addFakeEntry() {
        // addItem sorts the list and notifies an insert at the plan's sorted index; hasFakeEntry
        // is set only after that.
        addItem(new BudgetPlan());
        hasFakeEntry = true;
    }
}
