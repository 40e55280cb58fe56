/*
 * Handles the Cancel button of the SMS template editor by closing the dialog. This is needed
 * because the editor turns automatic dismissal off; nothing is reported to the cache.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class SmsTemplateCancelListener implements MaterialDialog.SingleButtonCallback {
    final SmsTemplateEditor owner;

    SmsTemplateCancelListener(SmsTemplateEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}
