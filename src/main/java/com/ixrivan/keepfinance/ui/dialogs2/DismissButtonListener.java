/*
 * Negative-button handler for the purchase edit dialog; that dialog turns auto-dismiss off, so
 * closing has to happen explicitly here.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissButtonListener implements MaterialDialog.SingleButtonCallback {
    final StrategyPlanPurchaseEditDialog owner;

    DismissButtonListener(StrategyPlanPurchaseEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
    }
}
