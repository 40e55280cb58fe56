/*
 * Shows PeriodReport entries in a RecyclerView with a per-year item layout. The constructor copies
 * the reports into an AbstractEntry list and records the editable flag and actions. It clears
 * hasFakeEntry when showCreateNewButton is true, then calls sortItems. Each bind casts the item
 * back to PeriodReport and gives the holder its report, listener, long-click state and decorators,
 * then restores selection.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.summary.PeriodReport;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.GeneralDynamicYearViewHolder;

import java.util.ArrayList;

public class GeneralDynamicYearAdapter extends BaseListAdapter<AbstractEntry, RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((GeneralDynamicYearViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public GeneralDynamicYearAdapter(ArrayList<PeriodReport> data, boolean showCreateNewButton, boolean editable, BaseEntryAction<AbstractEntry>[] actions) {
        super();
        // Items are typed as AbstractEntry, yet bindItemHolder casts each to PeriodReport, so only
        // PeriodReport instances may be placed in this list.
        items = new ArrayList<AbstractEntry>(data);
        this.editable = editable;
        this.actions = actions;
        if (showCreateNewButton) {
            resetNewItemFlag();
        }
        sortItems();
    }

    public GeneralDynamicYearViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.general_dynamic_year_item_layout, parent, false);
        return new GeneralDynamicYearViewHolder(v);
    }

    public void bindItemHolder(GeneralDynamicYearViewHolder holder, int position) {
        PeriodReport report = (PeriodReport) items.get(position);
        holder.bind(report);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        // Selection must be restored on each bind since the holder's view may have displayed
        // another report.
        restoreSelection(report, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clears the flag only; no item is added or removed.
     */
    public void resetNewItemFlag() {
        hasFakeEntry = false;
    }

}
