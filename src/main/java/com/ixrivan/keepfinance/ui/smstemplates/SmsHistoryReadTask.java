/*
 * Parses SMS history between startDate and endDate with a SmsParserDialogController and reports
 * the outcome to the handler as message what 1 on success or 0 otherwise.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import android.os.Handler;

import com.ixrivan.keepfinance.ui.dialogs2.SmsParserDialogController;

import java.util.Date;

class SmsHistoryReadTask implements Runnable {

    final ParserDateRangeListener parent;
    final SmsParserDialogController parser;
    final Date startDate;
    final Date endDate;
    final Handler handler;

    SmsHistoryReadTask(ParserDateRangeListener parent, SmsParserDialogController parser, Date startDate, Date endDate, Handler handler) {
        this.parent = parent;
        this.parser = parser;
        this.startDate = startDate;
        this.endDate = endDate;
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean result = parser.parseHistory(startDate, endDate);
        // The last run date is set to endDate whether or not parsing succeeded, and before the
        // handler is notified.
        SmsTemplatesFragment.updateLastRunDate(parent.parent.owner, endDate);
        handler.sendEmptyMessage(result ? 1 : 0);
    }
}
