/*
 * Lists SMS template entries in a RecyclerView with one row layout and an optional placeholder.
 * The constructor copies the data and stores the comparator, editable flag and actions. It sorts,
 * then appends an empty SmsTemplateEntry with hasFakeEntry raised when showCreateNewButton is
 * true. Binding gives each holder its entry, the listener, the long-click state from editable and
 * the decorators, then restores selection.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.summary.SmsTemplateEntry;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.SmsTemplateViewHolder;

import java.util.ArrayList;
import java.util.Comparator;

public class SmsTemplateAdapter3 extends BaseListAdapter<SmsTemplateEntry, RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder only ever creates SmsTemplateViewHolder
        // instances.
        bindItemHolder((SmsTemplateViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public SmsTemplateAdapter3(ArrayList<SmsTemplateEntry> data, Comparator<SmsTemplateEntry> comparator, boolean showCreateNewButton, boolean editable, BaseEntryAction<AbstractEntry>[] actions) {
        super();
        items = new ArrayList<>(data);
        this.comparator = comparator;
        this.editable = editable;
        this.actions = actions;
        // The comparator is set before this call. The placeholder is added afterwards, so it is
        // not placed by this sort.
        sortItems();

        if (showCreateNewButton) {
            addNewItem();
        }
    }


    public SmsTemplateViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sms_template_item_layout, parent, false);
        return new SmsTemplateViewHolder(v);
    }

    public void bindItemHolder(SmsTemplateViewHolder holder, int position) {
        SmsTemplateEntry item = items.get(position);
        holder.bind(item);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        // Selection is reapplied each bind because the holder's view may be recycled from another
        // template.
        restoreSelection(item, holder.itemView);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each call appends one more empty template and sets the flag again.
     */
    public void addNewItem() {
        addItem(new SmsTemplateEntry());
        hasFakeEntry = true;
    }


}
