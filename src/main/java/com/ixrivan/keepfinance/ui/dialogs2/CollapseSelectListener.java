/*
 * Handles a pick in the payment-template collapse list: stores the chosen line limit on the
 * working settings copy and rewrites the collapse label.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.data.domain.enums.QuickPagePaymentTemplatesMaxLineEnum;

class CollapseSelectListener implements MaterialDialog.ListCallbackSingleChoice {

    final DashboardDisplaySettings owner;

    CollapseSelectListener(DashboardDisplaySettings owner) {
        this.owner = owner;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // The position maps straight onto QuickPagePaymentTemplatesMaxLineEnum.values(), so the
        // item array order must match the enum order.
        owner.settings.paymentTemplateLines = QuickPagePaymentTemplatesMaxLineEnum.values()[position];
        owner.setCollapseLabel(owner.collapseLabel);
        return true;
    }
}
