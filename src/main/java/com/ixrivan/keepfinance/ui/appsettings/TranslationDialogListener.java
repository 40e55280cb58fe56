/*
 * Starts the email flow from the translation dialog when the positive button is pressed.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class TranslationDialogListener implements ValueListener<DialogAction> {

    final AppSettingsFragment fragment;

    TranslationDialogListener(AppSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(DialogAction value) {
        // Negative and neutral buttons are ignored.
        if (value == DialogAction.POSITIVE) {
            fragment.sendEmail();
        }
    }
}
