/*
 * A dialog button callback that runs the DoneListener whichever button was pressed. A null
 * listener turns the press into a no-op.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

final class ActionClickListener implements MaterialDialog.SingleButtonCallback {
    final DoneListener action;

    ActionClickListener(DoneListener action) {
        this.action = action;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (action != null) {
            action.onDone();
        }
    }
}
