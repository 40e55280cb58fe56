/*
 * Takes the scan result from SmsReadTask on the main looper for GeneralSmsTemplatesFragment: it
 * closes progressDialog, then opens the sender dialog, or a not-found message when no groups came
 * back.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.OperationGroup;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

import java.util.ArrayList;

class SmsFoundHandler extends Handler {
    final GeneralSmsTemplatesFragment parent;

    SmsFoundHandler(GeneralSmsTemplatesFragment parent, Looper mainLooper) {
        super(mainLooper);
        this.parent = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dismissed before the isAdded check so the progress dialog closes even when the fragment
        // has been detached and nothing else will be shown.
        if (parent.progressDialog != null) {
            parent.progressDialog.dismiss();
            parent.progressDialog = null;
        }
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
