/*
 * Shows the history-parsing progress dialog on SmsTemplatesFragment, creating it only when
 * parserDialog is null so running the task again does not open a second dialog.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

class ParsingDialogShowTask implements Runnable {
    final SmsTemplatesFragment parent;

    ParsingDialogShowTask(SmsTemplatesFragment parent) {
        this.parent = parent;
    }

    @Override
    public void run() {

        if (parent.parserDialog == null) {
            parent.parserDialog = DialogFactory.createIndeterminateProgress(parent.getContext(), parent.getString(R.string.parsing_sms_history));
        }
    }
}
