/*
 * Passes the position of the tapped list item, counted from zero, to the ValueListener. The item's
 * view and text are not read, and the listener must be set.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

final class SingleChoiceListener4 implements MaterialDialog.ListCallback {

    final ValueListener itemCallback;

    SingleChoiceListener4(ValueListener itemCallback) {
        this.itemCallback = itemCallback;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        itemCallback.onValue(which);
    }
}
