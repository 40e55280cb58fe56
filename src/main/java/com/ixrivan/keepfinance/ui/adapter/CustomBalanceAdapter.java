/*
 * Lists CustomBalanceEntry cards sorted by ActiveFirstComparator and maps a CustomBalance back to
 * its card entry. Each bind sets the shared row listener, a second adapter-wide listener, the
 * editable flag and actions before binding the entry, then restores the single selection.
 * findBalanceItem lets callers reach the displayed wrapper from the business object it holds, for
 * example to pass it to refreshItem or removeItem.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.ActiveFirstComparator;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.CustomBalance;
import com.ixrivan.keepfinance.data.summary.CustomBalanceEntry;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.holder.CustomBalanceHolder;

import java.util.ArrayList;

/**
 * Адаптер для списка произвольных остатков
 */
public class CustomBalanceAdapter extends BaseListAdapter<CustomBalanceEntry, CustomBalanceHolder> {
    private ViewBinder adapterListener;

    @Override
    public void onBindViewHolder(CustomBalanceHolder holder, int position) {
        bindCustomBalanceViewHolder(holder, position);
    }

    @Override
    public CustomBalanceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCustomBalanceViewHolder(parent, viewType);
    }

    public CustomBalanceAdapter(ArrayList<CustomBalanceEntry> entries, ViewBinder adapterListener,
                                boolean editable, BaseEntryAction<AbstractEntry>[] actions) {
        this.adapterListener = adapterListener;
        // The caller's list is kept without copying, so sortItems below reorders it in place, and
        // later adds or removals here change it too.
        this.items = entries;
        this.editable = editable;
        this.actions = actions;
        comparator = new ActiveFirstComparator();
        sortItems();
    }

    public CustomBalanceHolder createCustomBalanceViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_balance_card_item_layout,
                parent, false);
        return new CustomBalanceHolder(v);
    }

    public void bindCustomBalanceViewHolder(CustomBalanceHolder holder, int position) {
        CustomBalanceEntry entry = items.get(position);
        holder.setItemListener(listener);
        holder.setListener(adapterListener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        holder.bind(entry);
        restoreSelection(entry, holder.itemView);
    }

    /**
     * Поиск отображаемого объекта в списке по бизнес-объекту
     *
     * @param customBalance бизнес-объет
     * @return отображаемый объект
     */
    public CustomBalanceEntry findBalanceItem(CustomBalance customBalance) {
        // This is a linear scan matching on getId() of the wrapped balance, and the first match
        // wins. It returns null when nothing matches or the list is empty; with an empty list the
        // argument is never read.
        for (CustomBalanceEntry item : items) {
            if (item.getCustomBalance().getId() == customBalance.getId()) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
