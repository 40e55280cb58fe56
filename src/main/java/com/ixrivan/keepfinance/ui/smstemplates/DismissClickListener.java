/*
 * A Material dialog button callback that only closes the dialog it was clicked in; the click never
 * reads the stored owner fragment.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissClickListener implements MaterialDialog.SingleButtonCallback {
    final PurchaseSmsTemplatesFragment owner;

    DismissClickListener(PurchaseSmsTemplatesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}
