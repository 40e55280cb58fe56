/*
 * Lists child expenditures in a RecyclerView using a single child-row layout, with an optional
 * empty Expenditure appended as a placeholder and hasFakeEntry raised. The data is copied from the
 * caller's list, so later changes to that list do not reach this adapter. Binding gives each
 * holder its position, entry, listener, long-click state and decorators. It then restores
 * selection in one of two ways, depending on whether selection mode is on.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.ExpenditureComparator;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;
import com.ixrivan.keepfinance.ui.holder.ExpenditureItemHolder;

import java.util.ArrayList;

public class ExpenditureChildAdapter extends BaseListAdapter<Expenditure, AbstractEntryViewHolder<Expenditure>> {

    @Override
    public void onBindViewHolder(AbstractEntryViewHolder<Expenditure> holder, int position) {
        // The raw cast holds because createItemHolder is the only source of holders and always
        // returns an ExpenditureItemHolder.
        bindItemHolder((AbstractEntryViewHolder) holder, position);
    }

    @Override
    public AbstractEntryViewHolder<Expenditure> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ExpenditureChildAdapter(ArrayList<Expenditure> data, boolean showCreateNewButton, boolean editable, BaseEntryAction<AbstractEntry>[] actions) {
        super();
        items = new ArrayList<>(data);
        this.editable = editable;
        this.actions = actions;
        comparator = new ExpenditureComparator();

        if (showCreateNewButton) {
            addNewItem();
        }
    }

    public AbstractEntryViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.expenditure_child_item_layout, parent, false);
        return new ExpenditureItemHolder(v);
    }

    public void bindItemHolder(AbstractEntryViewHolder holder, int position) {
        Expenditure exp = items.get(position);
        // The position is set on every bind because a recycled holder may last have stood at
        // another position.
        holder.setPosition(position);
        holder.bind(exp);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        // Exactly one restore call runs per bind: restoreSelection when selection mode is off, and
        // restoreSelectionState when it is on.
        if (!isSelectionEnabled()) {
            restoreSelection(exp, holder.itemView);
        } else {
            restoreSelectionState(exp, holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addNewItem() {
        addItem(new Expenditure());
        hasFakeEntry = true;
    }

}
