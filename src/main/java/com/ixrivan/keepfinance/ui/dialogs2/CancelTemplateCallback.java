/*
 * Closes the template edit dialog on cancel without validating or saving. Profit and label picks
 * that listeners have already written into the template stay there.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class CancelTemplateCallback implements MaterialDialog.SingleButtonCallback {
    private final SmsTemplateEditController controller;

    CancelTemplateCallback(SmsTemplateEditController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}
