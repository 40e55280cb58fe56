package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.h;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

/**
 * Runs the save action; with a null action it does nothing.
 */
class SaveButtonCallback implements h.j {
    final DoneListener saveAction;
    final SummaryDisplaySettings owner;

    SaveButtonCallback(SummaryDisplaySettings owner, DoneListener saveAction) {
        this.owner = owner;
        this.saveAction = saveAction;
    }


    @Override
    public void a(h dialog, c which) {
        if (saveAction != null) {
            saveAction.onDone();
        }
    }
}
