/*
 * Handles the done button of the payment-template dialog. It closes the dialog, reads the list's
 * selected entry as a PaymentTemplate, and passes it on when the template and the listener are
 * both non-null.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

class PaymentTemplateCallback implements DoneListener {
    final PaymentTemplatePicker owner;

    PaymentTemplateCallback(PaymentTemplatePicker owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        // owner.dialog is set by showTemplatePicker, which must run before this fires.
        owner.dialog.dismiss();
        PaymentTemplate template = (PaymentTemplate) owner.listFragment.getSelectedEntry();
        if (template != null && owner.listener != null) {
            owner.listener.onValue(template);
        }
    }
}
