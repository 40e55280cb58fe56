/*
 * Selects a payment template from a list shown in a dialog, building on EntrySelector. The
 * constructor creates a PaymentTemplateSelector list. showTemplatePicker makes this picker the
 * list's selection listener, preselects a template and opens a dialog whose done button reports
 * the choice through PaymentTemplateCallback. onClose also reports the current selection, onCancel
 * clears it, and a saved template reopens the picker with it selected.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.outcome.fragments.EntrySelector;

public class PaymentTemplatePicker extends EntrySelector {
    @Override
    public void onEntryChanged(AbstractEntry entry) {
        // The entry must be a PaymentTemplate, or the cast throws.
        selectTemplate((PaymentTemplate) entry);
    }

    public PaymentTemplatePicker(Context context, WalletDataCache database, PaymentTemplate selected, ValueListener<PaymentTemplate> listener) {
        super(context, database, selected, listener);
        // The list is created only after the superclass constructor has stored the context,
        // database and entry that createController reads.
        createController();
    }

    @Override
    public void onEntrySaved(AbstractEntry entry) {
        showTemplatePicker((PaymentTemplate) entry);
    }

    public void showTemplatePicker(PaymentTemplate template) {
        listFragment.setSelectionListener(this);
        listFragment.setSelectedEntry(template);
        DoneListener callback = new PaymentTemplateCallback(this);
        // Kept in the dialog field so PaymentTemplateCallback can close it.
        dialog = DialogFactory.createViewRunDialog(context,
                listFragment.createView(),
                listFragment.getTitle().toString(),
                R.string.select,
                callback
        );
    }

    @Override
    public void onClose() {
        if (listener != null) {
            listener.onValue(listFragment.getSelectedEntry());
        }
    }

    @Override
    public void onCancel() {
        listFragment.setSelectedEntry((PaymentTemplate) null);
    }

    public void createController() {
        listFragment = new PaymentTemplateSelector(context, database, (PaymentTemplate) entry);
    }

    public void selectTemplate(PaymentTemplate template) {
        // Calls the superclass handler directly, because calling onEntryChanged here would reach
        // the override above and loop.
        super.onEntryChanged(template);
    }
}
