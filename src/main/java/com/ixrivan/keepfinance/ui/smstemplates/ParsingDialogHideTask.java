/*
 * Closes the parsing progress dialog on SmsTemplatesFragment and clears the field so
 * ParsingDialogShowTask can create a new one later.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

class ParsingDialogHideTask implements Runnable {
    final SmsTemplatesFragment parent;

    ParsingDialogHideTask(SmsTemplatesFragment parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.parserDialog != null) {
            parent.parserDialog.dismiss();
            parent.parserDialog = null;
        }
    }
}
