/*
 * A dismiss callback for the template editor. It detaches the editor's clip listener and shows a
 * snackbar over the SMS picker saying the user can continue.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.callbacks.DismissListener;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;

class TemplateSavedListener implements DismissListener {
    final PurchaseSmsTemplatesFragment owner;

    TemplateSavedListener(PurchaseSmsTemplatesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        // This reads owner.templateDialog, so it relies on TemplateCreateListener having stored
        // the editor there first.
        owner.templateDialog.unregisterClipListener();
        SnackbarHelper.showMessageRes(
                owner.smsPickerDialog.getView(),
                R.string.purchase_template_saved_can_continue);
    }
}
