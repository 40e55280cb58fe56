/*
 * Shows profits as rows, read from a copy of the given list and ordered by ProfitComparator. When
 * withEmpty is set, a blank Profit is added before the sort, so it is ordered with the real
 * profits, and hasFakeEntry marks that it was added.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.ProfitComparator;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.ProfitItemHolder;

import java.util.ArrayList;

public class ProfitAdapter extends BaseListAdapter<Profit, ProfitItemHolder> {

    public ProfitAdapter(ArrayList<Profit> items, boolean withEmpty, boolean editable, BaseEntryAction<AbstractEntry>[] actions) {
        // Copying keeps the blank profit and the reordering out of the caller's list.
        this.items = new ArrayList<>(items);
        this.comparator = new ProfitComparator();
        this.editable = editable;
        this.actions = actions;
        // The blank profit is added before sortItems, so ProfitComparator places it along with the
        // real entries.
        if (withEmpty) {
            addBlankProfit();
        }
        sortItems();
    }

    @Override
    public ProfitItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_list_fragment_profit_item_layout, parent, false);
        return new ProfitItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ProfitItemHolder holder, int position) {
        Profit profit = items.get(position);
        holder.bind(profit);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        restoreSelection(profit, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends another blank Profit on every call; repeated calls leave several blanks.
     */
    public void addBlankProfit() {
        addItem(new Profit());
        hasFakeEntry = true;
    }
}
