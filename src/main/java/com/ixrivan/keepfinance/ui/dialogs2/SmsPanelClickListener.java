/*
 * Logs a tap on the inbox SMS panel and asks the controller for the newest-SMS dialog, which opens
 * only when incomes are found.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.ixrivan.keepfinance.log.FileLogger;

class SmsPanelClickListener implements View.OnClickListener {
    private final SmsParserDialogController controller;

    SmsPanelClickListener(SmsParserDialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        FileLogger.log("[SmsParserDialogViewController] : bind smsPanel on click.");
        controller.showParseNewestDialog();
    }
}
