/*
 * Lists expenditures in a RecyclerView, with a choice of two row layouts and an optional
 * placeholder row for a new entry. The constructor copies the data, sorts it with the given
 * comparator and then, when asked, appends an empty Expenditure through addNewItem, which also
 * raises hasFakeEntry. The layout style is read only when a holder is created. Binding gives each
 * holder its expenditure, the item listener, the editable flag as its long-click switch and the
 * action decorators, and then restores selection.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.ExpenditureItemHolder;

import java.util.ArrayList;
import java.util.Comparator;

public class ExpenditureAdapter2 extends BaseListAdapter<Expenditure, RecyclerView.ViewHolder> {

    /**
     * Read only in createItemHolder, so a change affects rows created afterwards; holders that
     * already exist or are recycled keep the old layout.
     */
    private LayoutStyle layoutStyle = LayoutStyle.LargeWithDivider;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ExpenditureItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ExpenditureAdapter2(ArrayList<Expenditure> data, Comparator<Expenditure> comparator, boolean showCreateNewButton, boolean editable, BaseEntryAction<AbstractEntry>[] actions) {
        super();
        items = new ArrayList<>(data);
        this.comparator = comparator;
        this.editable = editable;
        this.actions = actions;
        // Sorting runs before the placeholder is added, so the empty Expenditure is not placed by
        // this sort.
        sortItems();

        if (showCreateNewButton) {
            addNewItem();
        }
    }


    public void setLayoutStyle(LayoutStyle style) {
        layoutStyle = style;
    }


    public ExpenditureItemHolder createItemHolder(ViewGroup parent, int viewType) {

        // Starts at 0 only so that the variable is assigned; each of the two enum constants sets
        // its own layout. A null style makes the switch throw NullPointerException.
        int layoutId = 0;
        switch (layoutStyle) {
            case LargeWithDivider:
                layoutId = R.layout.expenditure_item_layout;
                break;
            case OneRowStringNoDivider:
                layoutId = R.layout.expenditure_no_description_no_divider_item_layout;
                break;
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ExpenditureItemHolder(v);

    }

    public void bindItemHolder(ExpenditureItemHolder holder, int position) {
        Expenditure exp = items.get(position);
        holder.bind(exp);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        // Selection is reapplied on every bind because itemView may be a recycled view that last
        // showed another entry.
        restoreSelection(exp, holder.itemView);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each call appends another empty Expenditure and sets the flag again.
     */
    public void addNewItem() {
        addItem(new Expenditure());
        hasFakeEntry = true;
    }

    public enum LayoutStyle {LargeWithDivider, OneRowStringNoDivider}

}
