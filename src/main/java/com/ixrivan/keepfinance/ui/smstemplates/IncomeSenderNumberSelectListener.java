/*
 * Turns the index picked in the income sender dialog into its OperationGroup and asks
 * IncomeSmsTemplatesFragment to list that sender's messages.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.data.summary.OperationGroup;

import java.util.ArrayList;

class IncomeSenderNumberSelectListener implements MaterialDialog.ListCallback {
    final IncomeSmsTemplatesFragment parent;
    final ArrayList senders;

    IncomeSenderNumberSelectListener(IncomeSmsTemplatesFragment parent, ArrayList senders) {
        this.parent = parent;
        this.senders = senders;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // which is a position in the same list the dialog was built from, so the cast matches the
        // items given to showSenderDialog.
        OperationGroup group = (OperationGroup) senders.get(which);
        parent.showTemplateDialog(group);
    }
}
