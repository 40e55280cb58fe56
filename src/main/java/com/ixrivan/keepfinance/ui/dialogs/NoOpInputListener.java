/*
 * An input callback that discards the typed text and does nothing.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import com.afollestad.materialdialogs.MaterialDialog;

final class NoOpInputListener implements MaterialDialog.InputCallback {
    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {

    }
}
