/*
 * Shows report label groups as a list, one report_label_item_layout row per LabelGroup, with the
 * base adapter's listener, long-click flag, decorators and selection state.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.LabelGroup;
import com.ixrivan.keepfinance.ui.holder.ReportLabelHolder;

import java.util.ArrayList;

public class ReportLabelAdapter extends BaseListAdapter<LabelGroup, ReportLabelHolder> {

    public ReportLabelAdapter(ArrayList<LabelGroup> items) {
        super();
        // The constructor copies the list, whereas setReports below keeps the given list itself.
        this.items = new ArrayList<>(items);
    }

    @Override
    public ReportLabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.report_label_item_layout, parent, false);
        return new ReportLabelHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ReportLabelHolder holder, int position) {
        LabelGroup item = items.get(position);
        holder.bind(item);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        restoreSelection(item, holder.itemView);
    }

    /**
     * Replaces the whole content and redraws every row. The passed list is not copied, so later
     * changes to it show through.
     */
    public void setReports(ArrayList<LabelGroup> reports) {
        items = reports;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
