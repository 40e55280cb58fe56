package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.h;
import com.ixrivan.keepfinance.ui.callbacks.SaveListener;

class ItemDialogCallback implements h.j {
    final OutcomeEditPresenter owner;
    final SaveListener listener;
    ItemDialogCallback(OutcomeEditPresenter owner, SaveListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * Dismisses first, then reports the button to the item listener and refreshes the pages;
     * either listener may be null.
     */
    @Override
    public void a(h dialog, c which) {
        dialog.dismiss();
        if (owner.itemListener != null) {
            owner.itemListener.onDialogShown(which);
        }
        if (listener != null) {
            listener.onSave();
        }
    }
}
