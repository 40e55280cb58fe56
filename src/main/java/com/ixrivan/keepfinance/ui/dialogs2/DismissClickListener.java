package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Only closes the dialog. No callback is notified and no selection is reported. Serves any dialog
 * (ParserRunner, LabelPickerDialog): in ParserRunner the next show resets to the accepted range.
 */
class DismissClickListener implements MaterialDialog.SingleButtonCallback {

    @Override
    public void onClick( final MaterialDialog dialog, final DialogAction which ) {
        dialog.dismiss();
    }
}
