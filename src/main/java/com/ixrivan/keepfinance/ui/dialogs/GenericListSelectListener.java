/*
 * Forwards the zero-based index of the chosen row to the ValueListener and returns true, which
 * lets the single-choice list accept the selection; the row text is ignored.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

final class GenericListSelectListener implements MaterialDialog.ListCallbackSingleChoice {

    final ValueListener callback;

    GenericListSelectListener(ValueListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        callback.onValue(which);
        return true;
    }

}
