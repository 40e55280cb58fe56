/*
 * Shows one card per BudgetPlanPair, in the reverse of the order it is given. The card listener is
 * attached once, when a holder is created. Binding only swaps the model and redraws. It passes no
 * row listener, edit flag, actions or selection state to the holder.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.BudgetPlanPair;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.holder.ByDayCardHolder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Адаптер для списка карточек по дням (в обратном порядке)
 */
public class ByDayCalendarAdapter extends BaseListAdapter<BudgetPlanPair, ByDayCardHolder> {
    private ViewBinder<BudgetPlanPair> adapterListener;

    @Override
    public void onBindViewHolder(ByDayCardHolder holder, int position) {
        bindCalendarViewHolder(holder, position);
    }

    @Override
    public ByDayCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCalendarViewHolder(parent, viewType);
    }

    public ByDayCalendarAdapter(ViewBinder<BudgetPlanPair> adapterListener, ArrayList<BudgetPlanPair> items) {
        this.adapterListener = adapterListener;
        this.items = items;
        // The list is kept, not copied, and reversed in place, so the caller's list is reversed
        // too. For example, [d1, d2, d3] is shown as d3, d2, d1. Only this initial order is
        // reversed.
        Collections.reverse(this.items);
    }

    public ByDayCardHolder createCalendarViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.by_day_cal_card_item_layout,
                parent, false);
        ByDayCardHolder holder = new ByDayCardHolder(v);
        holder.setListener(adapterListener);
        return holder;
    }

    public void bindCalendarViewHolder(ByDayCardHolder holder, int position) {
        holder.setModel(items.get(position));
        holder.bind();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
