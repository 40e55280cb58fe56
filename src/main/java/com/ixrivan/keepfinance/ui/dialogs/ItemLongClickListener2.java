/*
 * Forwards the chosen item's zero-based index to the ValueListener and returns true, so the dialog
 * accepts each selection. The listener must not be null.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

final class ItemLongClickListener2 implements MaterialDialog.ListCallbackSingleChoice {

    final ValueListener itemCallback;

    ItemLongClickListener2(ValueListener itemCallback) {
        this.itemCallback = itemCallback;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        itemCallback.onValue(which);
        return true;
    }
}
