/*
 * Started on its own thread by GeneralSmsTemplatesFragment.startSmsScan; reads conversations in
 * the date range and posts the list of OperationGroup values as msg.obj to SmsFoundHandler, which
 * runs on the main looper and does the UI work.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import android.os.Handler;
import android.os.Message;

import com.ixrivan.keepfinance.data.summary.OperationGroup;
import com.ixrivan.keepfinance.ui.sms.SmsReader;

import java.util.ArrayList;
import java.util.Date;

class SmsReadTask implements Runnable {
    final GeneralSmsTemplatesFragment parent;
    final SmsReader smsReader;
    final Date startDate;
    final Date endDate;
    final Handler handler;

    SmsReadTask(GeneralSmsTemplatesFragment parent, SmsReader smsReader, Date startDate, Date endDate, Handler handler) {
        this.parent = parent;
        this.smsReader = smsReader;
        this.startDate = startDate;
        this.endDate = endDate;
        this.handler = handler;
    }

    @Override
    public void run() {
        ArrayList<OperationGroup> result = smsReader.readConversations(null, startDate, endDate);
        Message message = new Message();
        message.obj = result;
        handler.sendMessage(message);
    }
}
