/*
 * Serves as the DismissListener of the income template editor: releases the controller held in
 * templateDialog and shows purchase_template_saved_can_continue in a snackbar on the still-open
 * SMS picker, so the next message can be picked.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.callbacks.DismissListener;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;

class IncomeTemplateSavedCallback implements DismissListener {
    final IncomeSmsTemplatesFragment parent;

    IncomeTemplateSavedCallback(IncomeSmsTemplatesFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss() {
        parent.templateDialog.release();
        SnackbarHelper.showMessageRes(parent.smsPickerDialog.getView(), R.string.purchase_template_saved_can_continue);
    }
}
