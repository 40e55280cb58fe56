/*
 * Receives ReportLoader's completion message on the given looper and, whatever the message, builds
 * the report views, hides the progress dialog and calls showEmptyMessage.
 */
package com.ixrivan.keepfinance.ui.g.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ReportHandler extends Handler
{
    final DynamicRangeReportFragment fragment;

    ReportHandler(DynamicRangeReportFragment fragment, Looper looper)
    {
        super(looper);
        this.fragment = fragment;

    }

    @Override
    public void handleMessage(Message msg)
    {
        fragment.setupViews(fragment.view);
        fragment.hideProgress();
        fragment.showEmptyMessage();
    }
}
