/*
 * Cancel button of the template editor dialog; because that dialog has auto-dismiss off, this
 * callback closes it explicitly without validating or broadcasting the template.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class CancelTemplateCallback2 implements MaterialDialog.SingleButtonCallback {
    final SmsTemplateEditor2 host;

    CancelTemplateCallback2(SmsTemplateEditor2 host) {
        this.host = host;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}
