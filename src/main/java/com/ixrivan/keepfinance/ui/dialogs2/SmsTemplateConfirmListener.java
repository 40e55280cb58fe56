/*
 * Handles the Save button. Only when the editor's validate passes is the change published and the
 * dialog closed; otherwise validate's snackbar explains the problem and the dialog stays open.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class SmsTemplateConfirmListener implements MaterialDialog.SingleButtonCallback {
    final SmsTemplateEditor owner;

    SmsTemplateConfirmListener(SmsTemplateEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (owner.validate()) {
            owner.notifyTemplateChanged();
            dialog.dismiss();
        }
    }
}
