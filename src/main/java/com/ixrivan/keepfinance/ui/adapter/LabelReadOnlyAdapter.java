/*
 * Builds the same list as LabelAdapter, but every row holder is created with its divider hidden.
 * Long click and actions still follow the constructor arguments.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.LabelHolder;

import java.util.ArrayList;
import java.util.Comparator;

public class LabelReadOnlyAdapter extends LabelAdapter {

    public LabelReadOnlyAdapter(ArrayList<Label> data, Comparator<Label> comparator,
                                boolean hasAddNew, boolean isLongClickEnabled, BaseEntryAction<AbstractEntry>[] actions) {
        super(data, comparator, hasAddNew, isLongClickEnabled, actions);
    }

    /**
     * createHolder is dispatched virtually, so the override below is used here as well.
     */
    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public LabelHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.label_item_layout, parent, false);
        LabelHolder holder = new LabelHolder(v);
        holder.setShowDivider(false);
        return holder;
    }


}
