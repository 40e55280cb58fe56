/*
 * Creates a new template for the current wallet from the SMS picked in the general screen's
 * message dialog and opens SmsTemplateEditor on it.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.summary.InboxSms;
import com.ixrivan.keepfinance.data.summary.OperationGroup;
import com.ixrivan.keepfinance.ui.dialogs2.SmsTemplateEditor;

class SmsSelectListener implements MaterialDialog.ListCallback {
    final GeneralSmsTemplatesFragment parent;
    final OperationGroup group;

    SmsSelectListener(GeneralSmsTemplatesFragment parent, OperationGroup group) {
        this.parent = parent;
        this.group = group;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        InboxSms sms = group.items.get(which);
        SmsTemplate query = new SmsTemplate(parent.dataManager.getWallet());
        // The sender address becomes the template number and the body goes to hintThree; other
        // fields keep what the SmsTemplate constructor gives them, and the editor is not stored on
        // the fragment.
        query.number = sms.address;
        query.hintThree = sms.body;
        SmsTemplateEditor editor = new SmsTemplateEditor(parent.getContext(), parent.dataManager, query);
        editor.show();
    }
}
