/*
 * Closes the SMS picker when its cancel button is pressed; the picker is built with
 * autoDismiss(false), so without this callback the button would leave it open.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class IncomeDialogNeutralListener implements MaterialDialog.SingleButtonCallback {
    final IncomeSmsTemplatesFragment parent;

    IncomeDialogNeutralListener(IncomeSmsTemplatesFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}
