package com.ixrivan.keepfinance.ui.g.report;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ReportDialogCallback implements ValueListener<DialogAction> {
    final ReportFragment fragment;

    ReportDialogCallback(ReportFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onValue(DialogAction answer)
    {
        // Only a positive answer rebuilds. refreshRequired makes the loader pass true to build
        // once.
        if (answer == DialogAction.POSITIVE)
        {
            fragment.refreshRequired = true;
            // The old report is dropped before loading starts.
            fragment.report = null;
            fragment.startLoading();
        }
    }
}
