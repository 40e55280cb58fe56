/*
 * Row click handler for DynamicReportFragment that opens a DynamicRangeReportFragment for the
 * tapped period through the fragment's listener, whatever the action.
 */
package com.ixrivan.keepfinance.ui.g.report;

import android.view.View;

import com.ixrivan.keepfinance.data.summary.PeriodReport;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class ReportItemClickListener2 implements ViewBinder<PeriodReport> {
    final DynamicReportFragment fragment;

    ReportItemClickListener2(final DynamicReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View view, PeriodReport period, ItemAction action) {
        DynamicRangeReportFragment reportFragment = new DynamicRangeReportFragment();
        // Handing over the period's sections before opening makes the new fragment build its cards
        // directly instead of loading in the background.
        reportFragment.setReport(period.getSections());
        fragment.listener.openFragment(reportFragment);
    }
}
