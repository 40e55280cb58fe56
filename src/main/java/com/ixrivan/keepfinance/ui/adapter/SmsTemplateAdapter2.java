/*
 * Shows SMS template groups as rows, read from a copy of the given list and sorted with a
 * comparator the caller supplies. The real groups are sorted first, and a blank SmsTemplateGroup
 * is added afterwards only when withEmpty is set. The blank therefore takes no part in that sort
 * pass, and hasFakeEntry records that it was added.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.summary.SmsTemplateGroup;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.SmsTemplateHolder2;

import java.util.ArrayList;
import java.util.Comparator;

public class SmsTemplateAdapter2 extends BaseListAdapter<SmsTemplateGroup, SmsTemplateHolder2> {

    public SmsTemplateAdapter2(ArrayList<SmsTemplateGroup> items, Comparator<SmsTemplateGroup> comparator, boolean withEmpty, boolean editable, BaseEntryAction<AbstractEntry>[] actions) {
        // Copying keeps the blank group and the reordering out of the caller's list.
        this.items = new ArrayList<>(items);
        this.comparator = comparator;
        this.editable = editable;
        this.actions = actions;
        // Runs before addBlankSmsTemplate; swapping the two would sort the blank group together
        // with the real ones.
        sortItems();
        if (withEmpty) {
            addBlankSmsTemplate();
        }
    }

    @Override
    public SmsTemplateHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sms_template_item_layout, parent, false);
        return new SmsTemplateHolder2(view);
    }

    @Override
    public void onBindViewHolder(SmsTemplateHolder2 holder, int position) {
        SmsTemplateGroup smsTemplateGroup = items.get(position);
        holder.bind(smsTemplateGroup);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        restoreSelection(smsTemplateGroup, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends one more blank SmsTemplateGroup on every call; nothing here checks for an existing
     * blank.
     */
    public void addBlankSmsTemplate() {
        addItem(new SmsTemplateGroup());
        hasFakeEntry = true;
    }
}
