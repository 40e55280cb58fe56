/*
 * Routes actions on the active templates list to the editor. Rows flagged isFake are ignored, a
 * Click opens the editor for the item, and any other ItemAction does nothing here.
 */
package com.ixrivan.keepfinance.ui.paytemplates;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class PaymentTemplateItemClickListener implements ViewBinder<PaymentTemplate> {

    final PaymentTemplatesFragment fragment;

    PaymentTemplateItemClickListener(PaymentTemplatesFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemAction(View view, PaymentTemplate item, ItemAction action) {
        if (item.isFake) return;
        if (action == ItemAction.Click) {
            fragment.openEditor(item);
        }
    }
}
