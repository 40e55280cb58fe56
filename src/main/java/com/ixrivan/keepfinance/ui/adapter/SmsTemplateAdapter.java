/*
 * Shows ProfitSmsTemplateGroup rows sorted by the caller's comparator, each bound to an
 * SmsTemplateHolder with the adapter's listener, editable flag and actions. It copies data, sorts
 * the copy, and only then adds an optional blank group.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.summary.ProfitSmsTemplateGroup;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.SmsTemplateHolder;

import java.util.ArrayList;
import java.util.Comparator;

public class SmsTemplateAdapter extends BaseListAdapter<ProfitSmsTemplateGroup, SmsTemplateHolder> {
    public SmsTemplateAdapter(ArrayList<ProfitSmsTemplateGroup> data, Comparator<ProfitSmsTemplateGroup> comparator,
                              boolean hasAddNew, boolean isLongClickEnabled, BaseEntryAction<AbstractEntry>[] actions) {
        // Copying keeps the caller's list free of the sort and the blank row.
        items = new ArrayList<>(data);
        this.comparator = comparator;
        editable = isLongClickEnabled;
        this.actions = actions;
        sortItems();
        if (hasAddNew) addEmptyItem();
    }

    @Override
    public SmsTemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SmsTemplateHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sms_template_item_layout, parent, false);
        return new SmsTemplateHolder(v);
    }

    @Override
    public void onBindViewHolder(SmsTemplateHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(SmsTemplateHolder holder, int position) {
        ProfitSmsTemplateGroup smsTemplate = items.get(position);
        holder.bind(smsTemplate);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        restoreSelection(smsTemplate, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The blank group is a new empty ProfitSmsTemplateGroup added via addItem, and hasFakeEntry
     * records that a placeholder row exists.
     */
    public void addEmptyItem() {
        addItem(new ProfitSmsTemplateGroup());
        hasFakeEntry = true;
    }
}
