/*
 * Runs on the UI thread and creates the report progress dialog with the building-report text, but
 * only when the helper holds no dialog yet.
 */
package com.ixrivan.keepfinance.ui.summary3;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

class ShowProgressRunnable implements Runnable {
    final ProgressDialogHelper owner;

    ShowProgressRunnable(ProgressDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.progressDialog == null) {
            owner.progressDialog = DialogFactory.createIndeterminateProgress(owner.activity, owner.activity.getString(R.string.building_report));
        }
    }
}
