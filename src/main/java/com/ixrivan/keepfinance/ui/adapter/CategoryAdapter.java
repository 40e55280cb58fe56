/*
 * Lists ProfitSummary entries either as budget-style rows or as cards, a choice fixed by cardMode
 * in the constructor. onCreateViewHolder builds an AccountItemHolder2 or a CategoryByLabelsHolder
 * from that flag. onBindViewHolder relies on the same flag to know when the holder may be cast to
 * AccountItemHolder2. The caller's list and comparator are kept as given, hasFakeEntry is cleared
 * so no blank placeholder is assumed, and sortItems runs once at construction.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.summary.ProfitSummary;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;
import com.ixrivan.keepfinance.ui.holder.AccountItemHolder2;
import com.ixrivan.keepfinance.ui.holder.CategoryByLabelsHolder;

import java.util.ArrayList;
import java.util.Comparator;

public class CategoryAdapter extends BaseListAdapter<ProfitSummary, AbstractEntryViewHolder<ProfitSummary>> {

    /**
     * Passed only to list-mode holders; card holders never receive it.
     */
    private boolean progressInverted;
    /**
     * getItemViewType is not overridden, so every row shares one view type and this flag alone
     * decides the holder class.
     */
    private boolean cardMode;

    public CategoryAdapter(ArrayList<ProfitSummary> items, Comparator<ProfitSummary> comparator, boolean infoHighlighted, boolean editable, BaseEntryAction<AbstractEntry>[] actions, boolean cardMode) {
        this.cardMode = cardMode;
        // Not copied, so this adapter and the caller share one list object.
        this.items = items;
        this.comparator = comparator;
        this.editable = editable;
        this.actions = actions;
        // The infoHighlighted argument is stored under this name and later applied to row holders.
        this.progressInverted = infoHighlighted;
        resetEmptyFlag();
        sortItems();
    }

    @Override
    public AbstractEntryViewHolder<ProfitSummary> onCreateViewHolder(ViewGroup parent, int viewType) {
        AbstractEntryViewHolder<ProfitSummary> holder;
        if (!cardMode) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_expenditure_month_budget_item_layout, parent, false);
            holder = new AccountItemHolder2(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_by_labels_card_item_layout, parent, false);
            holder = new CategoryByLabelsHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(AbstractEntryViewHolder<ProfitSummary> holder, int position) {
        ProfitSummary profitSummary = items.get(position);
        // itemDisplayMode is not declared here; it comes from the base adapter state and is
        // applied before bind.
        holder.setDisplayMode(itemDisplayMode);
        // The cast below is valid only because onCreateViewHolder creates an AccountItemHolder2
        // whenever cardMode is false.
        if (!cardMode) {
            ((AccountItemHolder2) holder).setProgressInverted(progressInverted);
        }
        holder.bind(profitSummary);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only resets the flag; it removes no item from the list.
     */
    public void resetEmptyFlag() {
        hasFakeEntry = false;
    }

}
