/*
 * Shows CurrencyAccountRate rows sorted with KindComparator, each bound to an
 * IncomeSumAccountHolder with the adapter's listener, editable flag and actions. The caller's list
 * is used directly, so the optional blank row and the sort change it.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.KindComparator;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.summary.CurrencyAccountRate;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.IncomeSumAccountHolder;

import java.util.ArrayList;

public class IncomeSumAccountAdapter extends BaseListAdapter<CurrencyAccountRate, IncomeSumAccountHolder> {

    public IncomeSumAccountAdapter(ArrayList<CurrencyAccountRate> data, boolean hasAddNew, boolean isLongClickEnabled, BaseEntryAction<AbstractEntry>[] actions) {
        items = data;
        comparator = new KindComparator();
        editable = isLongClickEnabled;
        this.actions = actions;
        // The blank row is added before sorting, so the comparator decides where it lands.
        if (hasAddNew) addEmptyItem();
        sortItems();
    }

    @Override
    public IncomeSumAccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public IncomeSumAccountHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.income_sum_account_item_layout, parent, false);
        return new IncomeSumAccountHolder(v);
    }

    @Override
    public void onBindViewHolder(IncomeSumAccountHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(IncomeSumAccountHolder holder, int position) {
        CurrencyAccountRate account = items.get(position);
        holder.bind(account);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        restoreSelection(account, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addEmptyItem() {
        addItem(new CurrencyAccountRate());
        hasFakeEntry = true;
    }

    /**
     * Assigns the same Currency object to every row, the blank row included, then redraws all rows
     * because any of them may have changed.
     */
    public void setCurrency(Currency c) {
        for (CurrencyAccountRate r : items) r.currency = c;
        notifyDataSetChanged();
    }
}
