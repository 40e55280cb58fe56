/*
 * Maps the row picked in the general screen's sender dialog to its OperationGroup and opens the
 * message list for that sender.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.data.summary.OperationGroup;

import java.util.ArrayList;

class SenderNumberSelectListener implements MaterialDialog.ListCallback {
    final GeneralSmsTemplatesFragment parent;
    final ArrayList senders;

    SenderNumberSelectListener(GeneralSmsTemplatesFragment parent, ArrayList senders) {
        this.parent = parent;
        this.senders = senders;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // which is a position in the list passed to showSenderDialog, the same list this listener
        // holds.
        OperationGroup group = (OperationGroup) senders.get(which);
        parent.showTemplateDialog(group);
    }
}
