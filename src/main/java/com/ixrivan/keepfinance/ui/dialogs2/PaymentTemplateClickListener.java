/*
 * Handles taps on payment template rows: the tapped row is marked selected in the owner's adapter,
 * then the owner's selection listener, if set, is told which template was chosen.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class PaymentTemplateClickListener implements ViewBinder<PaymentTemplate> {
    final PaymentTemplateSelector owner;

    PaymentTemplateClickListener(PaymentTemplateSelector owner) {
        this.owner = owner;
    }

    @Override public void onItemAction(View view, PaymentTemplate paymentTemplate, ItemAction itemAction) {
        // Selection is updated even for a null template; only the listener call is skipped.
        owner.adapter.selectItem(view, paymentTemplate);
        if (owner.selectionListener != null && paymentTemplate != null)
            owner.selectionListener.onEntryChanged(paymentTemplate);
    }
}
