/*
 * A main-thread Handler that ends the parser's loading state and then shows the parse result.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrivan.keepfinance.ui.dialogs2.SmsParserDialogController;

class ParserResultHandler extends Handler {

    final ParserDateRangeListener parent;
    final SmsParserDialogController reader;

    ParserResultHandler(
            ParserDateRangeListener parent,
            Looper mainLooper,
            SmsParserDialogController reader) {
        super(mainLooper);
        this.parent = parent;
        this.reader = reader;
    }

    @Override
    public void handleMessage(Message msg) {

        parent.parent.owner.onLoadFinished();

        // A positive what code is passed as true. Zero or a negative value counts as false.
        reader.showParseResult(msg.what > 0);
    }
}
