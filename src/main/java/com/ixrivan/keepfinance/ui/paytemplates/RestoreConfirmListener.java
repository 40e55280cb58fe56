/*
 * Keeps one archived template while the yes/no dialog is open and restores it only when the
 * positive action is chosen. Any other dialog action leaves the template archived and still
 * listed.
 */
package com.ixrivan.keepfinance.ui.paytemplates;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class RestoreConfirmListener implements ValueListener<DialogAction> {

    final PaymentTemplateArchiveFragment fragment;
    final PaymentTemplate template;

    RestoreConfirmListener(PaymentTemplateArchiveFragment fragment, PaymentTemplate template) {
        this.fragment = fragment;
        this.template = template;
    }

    @Override
    public void onValue(DialogAction which) {
        // DialogAction is the material-dialogs button enum, so comparing it by identity is enough.
        if (which == DialogAction.POSITIVE) {
            fragment.restoreTemplate(template);
        }
    }
}
