/*
 * Lists ExpenditureBudget entries using one of two holder layouts, chosen by labelsMode: a budget
 * item card or a category-by-labels card. The constructor copies the entries, stores the
 * comparator and flags, and sorts once. Each bind applies the current display mode and sets the
 * progress mode on budget cards only. It then passes the row listener, editable flag and actions
 * before binding the entry. No selection is restored on bind.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.summary.ExpenditureBudget;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;
import com.ixrivan.keepfinance.ui.holder.BudgetItemHolder;
import com.ixrivan.keepfinance.ui.holder.CategoryByLabelsGroupHolder;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Адаптер расходов категорий
 */
public class ExpenditureAdapter extends BaseListAdapter<ExpenditureBudget, AbstractEntryViewHolder<ExpenditureBudget>> {
    private boolean showTotals;
    /**
     * This is fixed at construction, so every holder this adapter creates is of one type. That is
     * what lets bind cast to BudgetItemHolder when the flag is false.
     */
    private boolean labelsMode;

    @Override
    public void onBindViewHolder(AbstractEntryViewHolder<ExpenditureBudget> holder, int position) {
        bindExpenditureViewHolder(holder, position);
    }

    @Override
    public AbstractEntryViewHolder<ExpenditureBudget> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createExpenditureViewHolder(parent, viewType);
    }

    public ExpenditureAdapter(ArrayList<ExpenditureBudget> entries, Comparator<ExpenditureBudget> comparator,
                              boolean showTotals, boolean editable, boolean labelsMode,
                              BaseEntryAction<AbstractEntry>[] actions) {
        this.labelsMode = labelsMode;
        this.items = new ArrayList<>(entries);
        // The comparator may be null, in which case sortItems leaves the copied entries in their
        // given order.
        this.comparator = comparator;
        this.editable = editable;
        this.actions = actions;
        this.showTotals = showTotals;
        sortItems();
    }

    public AbstractEntryViewHolder<ExpenditureBudget> createExpenditureViewHolder(ViewGroup parent, int viewType) {
        AbstractEntryViewHolder<ExpenditureBudget> holder;
        // viewType is ignored; the layout depends only on labelsMode.
        if (!labelsMode) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dashboard_expenditure_month_budget_item_layout, parent, false);
            holder = new BudgetItemHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_by_labels_card_item_layout, parent, false);
            holder = new CategoryByLabelsGroupHolder(v);
        }
        return holder;
    }

    public void bindExpenditureViewHolder(AbstractEntryViewHolder<ExpenditureBudget> holder, int position) {
        ExpenditureBudget entry = items.get(position);
        // Applies the display mode stored in itemListener, which setDisplayMode sets.
        holder.setDisplayMode(itemDisplayMode);
        if (!labelsMode) {
            ((BudgetItemHolder) holder).setProgressMode(showTotals);
        }
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        holder.bind(entry);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
