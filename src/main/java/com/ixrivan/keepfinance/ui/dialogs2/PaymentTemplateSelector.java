/*
 * Lists the payment templates that the wallet data cache reports as active as one selectable page,
 * with its title and empty-list text taken from string resources. Row taps reach the owner's
 * selection listener through PaymentTemplateClickListener.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.adapter.PaymentTemplateAdapter;
import com.ixrivan.keepfinance.ui.holder.PaymentTemplateHolder;
import com.ixrivan.keepfinance.ui.outcome.fragments.ListPageFragment;

import java.util.ArrayList;

public class PaymentTemplateSelector extends ListPageFragment<PaymentTemplate,PaymentTemplateHolder> {
    /**
     * Only forwards the context, cache and template to preselect to ListPageFragment; no adapter
     * or message setup happens in this constructor.
     */
    public PaymentTemplateSelector(Context context, WalletDataCache cache, PaymentTemplate selectedTemplate) {
        super(context, cache, selectedTemplate);

    }

    @Override
    protected void setupAdapter() {
        // Inactive templates are never listed, because the cache query returns only active ones.
        ArrayList<PaymentTemplate> templates = database.getActivePaymentTemplates();
        adapter = new PaymentTemplateAdapter(templates, false, false, null);
        // The click listener is kept in itemClickListener and set on the adapter, so every row tap
        // goes through PaymentTemplateClickListener.
        itemClickListener = new PaymentTemplateClickListener(this);
        adapter.setListener(itemClickListener);
    }

    @Override
    public CharSequence getTitle() {
        return context.getString(R.string.payment_templates);
    }

    @Override
    protected void initAdapter() {
        // Only sets the text for a list with no rows; the adapter itself is built in setupAdapter.
        emptyMessage = context.getString(R.string.no_data_to_display);
    }

}
