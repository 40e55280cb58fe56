/*
 * Receives ReportLoader2's completion message on the looper it was built with (the main looper in
 * DynamicReportFragment) and ignores its content. It then builds the list, closes progress and
 * checks whether to show the empty notice.
 */
package com.ixrivan.keepfinance.ui.g.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ReportHandler2 extends Handler {
    final DynamicReportFragment fragment;

    ReportHandler2(DynamicReportFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.setupViews(fragment.view);
        fragment.hideProgress();
        fragment.showEmptyMessage();
    }

}
