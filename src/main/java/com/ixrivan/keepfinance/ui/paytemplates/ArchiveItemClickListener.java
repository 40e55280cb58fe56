/*
 * Turns an action on a row of the archived-templates list into a restore prompt through
 * confirmRestore.
 */
package com.ixrivan.keepfinance.ui.paytemplates;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class ArchiveItemClickListener implements ViewBinder<PaymentTemplate> {

    final PaymentTemplateArchiveFragment fragment;

    ArchiveItemClickListener(PaymentTemplateArchiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View view, PaymentTemplate item, ItemAction action) {
        // Rows flagged isFake are ignored, and every other ItemAction leads to the prompt, not
        // only a click.
        if (!item.isFake) fragment.confirmRestore(item);
    }
}
