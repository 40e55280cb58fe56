package com.ixrivan.keepfinance.ui.g.report;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ReportDialogCallback implements ValueListener<DialogAction> {
    final DynamicRangeReportFragment fragment;

    ReportDialogCallback(DynamicRangeReportFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onValue(DialogAction answer)
    {
        // Only a positive answer rebuilds. reloading makes the loader pass true to build
        // once.
        if (answer == DialogAction.POSITIVE)
        {
            fragment.reloading = true;
            // The old report is dropped before loading starts.
            fragment.report = null;
            fragment.loadData();
        }
    }
}
