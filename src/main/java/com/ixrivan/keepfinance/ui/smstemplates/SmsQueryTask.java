/*
 * A Runnable that reads SMS conversations between two dates on a worker thread. It posts the
 * resulting list of OperationGroup to a Handler, leaving all UI work to that handler's thread.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import android.os.Handler;
import android.os.Message;

import com.ixrivan.keepfinance.data.summary.OperationGroup;
import com.ixrivan.keepfinance.ui.sms.SmsReader;

import java.util.ArrayList;
import java.util.Date;

class SmsQueryTask implements Runnable {

    final PurchaseSmsTemplatesFragment owner;
    final SmsReader smsReader;
    final Date startDate;
    final Date endDate;
    final Handler handler;

    SmsQueryTask(PurchaseSmsTemplatesFragment owner,
                 SmsReader smsReader, Date startDate, Date endDate, Handler handler) {
        this.owner = owner;
        this.smsReader = smsReader;
        this.startDate = startDate;
        this.endDate = endDate;
        this.handler = handler;
    }

    @Override
    public void run() {
        ArrayList<OperationGroup> values =
                smsReader.readConversations(
                        null,
                        startDate,
                        endDate);
        // The list travels in obj and what stays at zero. The receiving SmsSearchHandler casts obj
        // back to ArrayList<OperationGroup>, so the payload type must not change.
        Message m = new Message();
        m.obj = values;
        handler.sendMessage(m);
    }
}
