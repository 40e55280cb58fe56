/*
 * Positive-button handler for the purchase edit dialog: it closes the dialog and hands the
 * purchase to the callback only when validate passes; otherwise the dialog stays open with
 * validate's message.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class SavePurchaseListener implements MaterialDialog.SingleButtonCallback {
    final StrategyPlanPurchaseEditDialog owner;

    SavePurchaseListener(StrategyPlanPurchaseEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        if (owner.validate()) {
            //next handler
            materialDialog.dismiss();

            if (owner.callback != null) {
                owner.callback.onValue(owner.purchase);
            }
        }
    }
}
