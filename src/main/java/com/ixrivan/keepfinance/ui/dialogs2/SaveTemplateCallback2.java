/*
 * Save button of the template editor: while validate fails the dialog stays open and validate
 * shows its own snackbar; otherwise the template is broadcast and the dialog closed.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class SaveTemplateCallback2 implements MaterialDialog.SingleButtonCallback {
    final SmsTemplateEditor2 host;

    SaveTemplateCallback2(SmsTemplateEditor2 host) {
        this.host = host;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (host.validate()) {
            host.notifyEdited();
            dialog.dismiss();
        }
    }
}
