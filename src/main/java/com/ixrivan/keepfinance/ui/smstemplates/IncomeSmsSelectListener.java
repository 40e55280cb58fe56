/*
 * Builds a new template for the current wallet from the SMS picked in the income picker and opens
 * SmsTemplateEditController with it.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.summary.InboxSms;
import com.ixrivan.keepfinance.data.summary.OperationGroup;
import com.ixrivan.keepfinance.ui.callbacks.DismissListener;
import com.ixrivan.keepfinance.ui.dialogs2.SmsTemplateEditController;

class IncomeSmsSelectListener implements MaterialDialog.ListCallback {
    final IncomeSmsTemplatesFragment parent;
    final OperationGroup group;
    final DismissListener callback;

    IncomeSmsSelectListener(IncomeSmsTemplatesFragment parent, OperationGroup group, DismissListener callback) {
        this.parent = parent;
        this.group = group;
        this.callback = callback;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        InboxSms sms = group.items.get(which);
        SmsTemplate query = new SmsTemplate(parent.dataManager.getWallet());
        // Unlike SmsSelectListener, the number and hintOne get the fixed "***" literal instead of
        // the SMS address, only the body is copied, and the template is flagged as an auto
        // operation.
        query.number = "***";
        query.hintOne = "***";
        query.hintThree = sms.body;
        query.isAutoOperation = true;
        // Stored on the fragment so IncomeTemplateSavedCallback can release it; the change
        // listener is set before show so it is in place for the first dismissal.
        parent.templateDialog = new SmsTemplateEditController(parent.getContext(), parent.dataManager, query);
        parent.templateDialog.setChangeListener(callback);
        parent.templateDialog.show();
    }
}
