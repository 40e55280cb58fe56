/*
 * Shows PeriodStatistics entries in a RecyclerView, each on a single-card layout. The constructor
 * stores a copy of the data typed as AbstractEntry, along with the editable flag and actions. It
 * resets hasFakeEntry to false when showCreateNewButton is true, and then sorts. Binding casts the
 * item back to PeriodStatistics and passes the data, listener, long-click setting and decorators
 * to the holder before reapplying selection.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.summary.PeriodStatistics;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.GeneralDynamicSingleCardViewHolder;

import java.util.ArrayList;

public class GeneralDynamicSingleCardAdapter extends BaseListAdapter<AbstractEntry, RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((GeneralDynamicSingleCardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public GeneralDynamicSingleCardAdapter(ArrayList<PeriodStatistics> data, boolean showCreateNewButton, boolean editable, BaseEntryAction<AbstractEntry>[] actions) {
        super();
        // The list holds AbstractEntry, but bindItemHolder casts every element to
        // PeriodStatistics, so anything else in it throws ClassCastException when its row is
        // bound.
        items = new ArrayList<AbstractEntry>(data);
        this.editable = editable;
        this.actions = actions;
        if (showCreateNewButton) {
            resetNewItemFlag();
        }
        sortItems();
    }

    public GeneralDynamicSingleCardViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.general_dynamic_single_card_item_layout, parent, false);
        return new GeneralDynamicSingleCardViewHolder(v);
    }

    public void bindItemHolder(GeneralDynamicSingleCardViewHolder holder, int position) {
        PeriodStatistics stats = (PeriodStatistics) items.get(position);
        holder.bind(stats);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        // Reapplied on each bind because itemView may be recycled from another row.
        restoreSelection(stats, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Sets the flag to false and leaves the list untouched.
     */
    public void resetNewItemFlag() {
        hasFakeEntry = false;
    }

}
