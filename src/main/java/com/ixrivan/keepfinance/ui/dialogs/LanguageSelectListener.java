/*
 * Used by DialogFactory.showLanguagePicker, it passes the chosen zero-based position to the
 * ValueListener and returns true so the single-choice selection is accepted; the row text is
 * unused.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

final class LanguageSelectListener implements MaterialDialog.ListCallbackSingleChoice {

    final ValueListener callback;

    LanguageSelectListener(ValueListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        callback.onValue(position);
        return true;
    }

}
