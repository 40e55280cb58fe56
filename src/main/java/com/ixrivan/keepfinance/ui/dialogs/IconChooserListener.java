/*
 * Forwards the zero-based position of a tapped row in DialogFactory.showEditActions to the
 * ValueListener; the callback is called without a null check, and the row text is ignored.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

final class IconChooserListener implements MaterialDialog.ListCallback {

    final ValueListener callback;

    IconChooserListener( ValueListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        callback.onValue(position);
    }

}
