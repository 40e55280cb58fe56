/*
 * Used by DialogFactory.showThemePicker; it sends the chosen zero-based position to the
 * ValueListener and returns true so the single-choice list accepts the choice.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

final class ThemeSelectListener implements MaterialDialog.ListCallbackSingleChoice {

    final ValueListener callback;

    ThemeSelectListener(ValueListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        callback.onValue(position);
        return true;
    }

}
