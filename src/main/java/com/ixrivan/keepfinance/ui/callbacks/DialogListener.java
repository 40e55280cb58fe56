/*
 * Receives which Material Dialogs button action was taken in a dialog.
 */
package com.ixrivan.keepfinance.ui.callbacks;

public interface DialogListener {
    void onDialogAction(com.afollestad.materialdialogs.DialogAction dialog);
}
