package com.ixrivan.keepfinance.ui.callbacks;

public interface DialogListener {
    void onDialogShown(com.afollestad.materialdialogs.DialogAction dialog);
}
