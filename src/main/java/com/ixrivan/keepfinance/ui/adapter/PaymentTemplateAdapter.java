/*
 * Shows payment templates as cards, read from a copy of the given list and ordered by
 * PaymentTemplateComparator. When withEmpty is set, a blank PaymentTemplate is added before
 * sorting, so it is ordered together with the real templates, and hasFakeEntry marks that it is
 * there.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.PaymentTemplateComparator;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.PaymentTemplateHolder;

import java.util.ArrayList;

public class PaymentTemplateAdapter extends BaseListAdapter<PaymentTemplate, PaymentTemplateHolder> {

    public PaymentTemplateAdapter(ArrayList<PaymentTemplate> items, boolean withEmpty, boolean editable, BaseEntryAction<AbstractEntry>[] actions) {
        // Copying keeps the blank template and the reordering out of the caller's list.
        this.items = new ArrayList<>(items);
        this.comparator = new PaymentTemplateComparator();
        this.editable = editable;
        this.actions = actions;
        // The blank template is added before sortItems, so the comparator decides its position
        // along with the real templates.
        if (withEmpty) {
            addBlankTemplate();
        }
        sortItems();
    }

    @Override
    public PaymentTemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_template_card_item_layout, parent, false);
        return new PaymentTemplateHolder(view);
    }

    @Override
    public void onBindViewHolder(PaymentTemplateHolder holder, int position) {
        PaymentTemplate paymentTemplate = items.get(position);
        holder.bind(paymentTemplate);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        restoreSelection(paymentTemplate, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends one more blank PaymentTemplate on every call; nothing here checks for an existing
     * blank.
     */
    public void addBlankTemplate() {
        addItem(new PaymentTemplate());
        hasFakeEntry = true;
    }
}
