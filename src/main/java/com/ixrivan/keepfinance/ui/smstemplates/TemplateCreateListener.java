/*
 * A list callback for the SMS picker. The tapped message seeds a new auto-operation template for
 * the current wallet. The template opens in an editor that is stored on the owner fragment, and
 * the supplied DismissListener is passed to that editor as its change listener.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.summary.InboxSms;
import com.ixrivan.keepfinance.data.summary.OperationGroup;
import com.ixrivan.keepfinance.ui.callbacks.DismissListener;
import com.ixrivan.keepfinance.ui.dialogs2.SmsTemplateEditor2;

class TemplateCreateListener implements MaterialDialog.ListCallback {
    final PurchaseSmsTemplatesFragment owner;
    final OperationGroup entry;
    final DismissListener callback;

    TemplateCreateListener(
            PurchaseSmsTemplatesFragment owner,
            OperationGroup entry,
            DismissListener callback) {
        this.owner = owner;
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // The position indexes entry.items, so the rows must follow the order of the group's
        // messages.
        InboxSms sms = entry.items.get(position);
        SmsTemplate template = new SmsTemplate(owner.dataManager.getWallet());
        // The number and first hint are filled with a fixed placeholder, and the third hint holds
        // the full message body.
        template.number = "***";
        template.hintOne = "***";
        template.hintThree = sms.body;
        template.isAutoOperation = true;
        // The editor is kept on the owner so that TemplateSavedListener can reach the same editor
        // later.
        owner.templateDialog =
                new SmsTemplateEditor2(
                        owner.getContext(),
                        owner.dataManager,
                        template);
        owner.templateDialog.setChangeListener(
                callback);
        owner.templateDialog.showDialog();
    }
}
