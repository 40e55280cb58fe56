package com.ixrivan.keepfinance.ui.summary3;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Полезно для отчетов - нужно вызвать showProgress до начала построения и hideProgress после
 */

public class ProgressDialogHelper {
    Activity activity;
    MaterialDialog progressDialog;

    public ProgressDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void showProgress() {
        activity.runOnUiThread(new ShowProgressRunnable(this));
    }

    public void hideProgress() {
        activity.runOnUiThread(new HideProgressRunnable(this));
    }
}
