/*
 * Negative-button handler of the outcome dialog: it closes the dialog, tells the presenter's item
 * listener which action was pressed if one is set, then runs the save listener, which the
 * presenter supplies to refresh both pages.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.SaveListener;

class ItemDialogCallback implements MaterialDialog.SingleButtonCallback {
    final OutcomeEditPresenter owner;
    final SaveListener listener;
    ItemDialogCallback(OutcomeEditPresenter owner, SaveListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        if (owner.itemListener != null) {
            owner.itemListener.onDialogAction(which);
        }
        if (listener != null) {
            listener.onSave();
        }
    }
}
