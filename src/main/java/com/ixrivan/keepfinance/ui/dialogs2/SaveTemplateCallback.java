/*
 * Handles the save button. When validate passes it reports the change through onSaved and closes
 * the dialog; otherwise the dialog stays open with the snackbar error.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class SaveTemplateCallback implements MaterialDialog.SingleButtonCallback {
    private final SmsTemplateEditController controller;

    SaveTemplateCallback(SmsTemplateEditController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (controller.validate()) {
            controller.onSaved();
            dialog.dismiss();
        }
    }
}
