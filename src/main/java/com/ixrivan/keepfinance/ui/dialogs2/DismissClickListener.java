package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissClickListener implements MaterialDialog.SingleButtonCallback {
    final ParserRunner owner;

    DismissClickListener( final ParserRunner owner ) {
        this.owner = owner;
    }
    @Override
    public void onClick( final MaterialDialog dialog, final DialogAction which ) {
        // Closes without applySelection, so the listener is not called. The next show resets to
        // the accepted range.
        dialog.dismiss();
    }
}
