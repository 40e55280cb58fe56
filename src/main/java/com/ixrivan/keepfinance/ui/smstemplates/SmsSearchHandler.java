/*
 * A main-thread handler for the result of an SMS search. It closes the owner's reading dialog,
 * then either offers the found senders for selection or reports that no SMS was found.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.OperationGroup;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

import java.util.ArrayList;

class SmsSearchHandler extends Handler {

    final PurchaseSmsTemplatesFragment owner;

    SmsSearchHandler(PurchaseSmsTemplatesFragment owner,
                     Looper mainLooper) {
        super(mainLooper);
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // The reading dialog is closed and cleared before the isAdded check, so it is not left
        // open even when the fragment has already gone.
        if (owner.readingDialog != null) {
            owner.readingDialog.dismiss();
            owner.readingDialog = null;
        }
        // Once the fragment is detached, getString and getContext cannot be relied on, so nothing
        // else is shown.
        if (!owner.isAdded()) {
            return;
        }
        ArrayList<OperationGroup> values =
                (ArrayList<OperationGroup>) msg.obj;
        // An empty list shows a simple message dialog with a close button instead of the sender
        // picker.
        if (values.size() > 0)
            owner.showSenderDialog(values);
        else
            DialogFactory.showSimpleMessage(
                    owner.getContext(),
                    owner.getString(R.string.sms_not_found),
                    owner.getString(
                            R.string.close));
    }

}
