/*
 * Receives the date range chosen for the history parser and starts a background thread that reads
 * SMS history for that range. The result comes back to the main thread through a
 * ParserResultHandler. The listener, the handler and the read task all share the same
 * SmsParserDialogController.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import android.os.Looper;

import com.ixrivan.keepfinance.ui.callbacks.DateRangeListener;
import com.ixrivan.keepfinance.ui.dialogs2.SmsParserDialogController;

import java.util.Date;

class ParserDateRangeListener implements DateRangeListener {
    final ParserDialogCallback parent;

    ParserDateRangeListener(ParserDialogCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDateRangeChanged(Date startDate, Date endDate) {
        //create new thread to read SMS history
        SmsParserDialogController obs = SmsParserDialogController
                .getInstance(
                        parent.owner.getContext(),
                        parent.owner.dataManager);

        ParserResultHandler handler = new ParserResultHandler(
                this,
                Looper.getMainLooper(),
                obs);

        Thread thread = new Thread(new SmsHistoryReadTask(
                this, obs, startDate, endDate, handler));
        // The owner's load-started hook is called before the thread starts, so the progress dialog
        // is requested before the worker can post any result to the handler.
        parent.owner.onLoadStarted();
        thread.start();
    }
}
