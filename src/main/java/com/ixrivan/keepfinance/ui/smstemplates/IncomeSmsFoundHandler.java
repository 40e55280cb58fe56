/*
 * Receives the scan result from IncomeSmsReadTask on the main looper and continues the income
 * flow: it closes the reading dialog, then shows the sender list or a not-found message.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.OperationGroup;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

import java.util.ArrayList;

class IncomeSmsFoundHandler extends Handler {
    final IncomeSmsTemplatesFragment parent;

    IncomeSmsFoundHandler(IncomeSmsTemplatesFragment parent, Looper mainLooper) {
        super(mainLooper);
        this.parent = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        // The dialog is closed before the isAdded check so it does not stay on screen after the
        // fragment has left.
        if (parent.readingDialog != null) {
            parent.readingDialog.dismiss();
            parent.readingDialog = null;
        }
        // getContext and getString below need an attached fragment.
        if (!parent.isAdded()) {
            return;
        }
        ArrayList<OperationGroup> result = (ArrayList<OperationGroup>) msg.obj;
        if (result.size() > 0) {
            parent.showSenderDialog(result);
        } else {
            DialogFactory.showSimpleMessage(parent.getContext(), parent.getString(R.string.sms_not_found), parent.getString(R.string.close));
        }
    }
}
