/*
 * Opens the detail report for a tapped summary row. The row's kind picks the matching section of
 * the loaded report (profits, outcomes, invested or credits), so fragment.report must already be
 * built. A section whose statistics are all flagged gets a no-data snackbar instead of navigation.
 */
package com.ixrivan.keepfinance.ui.g.report;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.PeriodStatistics;
import com.ixrivan.keepfinance.data.summary.WalletStatistics;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class ReportItemClickListener implements ViewBinder<PeriodStatistics> {
    final DynamicRangeReportFragment fragment;

    ReportItemClickListener(DynamicRangeReportFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View view, PeriodStatistics item, ItemAction itemAction)
    {
        WalletStatistics statistics = null;
        switch (item.getKind())
        {
            case Profits:
                statistics = fragment.report.profits;
                break;
            case Outcomes:
                statistics = fragment.report.outcomes;
                break;
            case Deposits:
                statistics = fragment.report.invested;
                break;
            case Credits:
                statistics = fragment.report.credits;
                break;
        }

        // isAllFlagged marks a section with nothing to show; otherwise the section is handed to
        // DynamicSingleReportFragment through onEntry before it opens.
        if (statistics.isAllFlagged())
        {
            SnackbarHelper.showMessageRes(view, R.string.no_data_to_display);
            return;
        }

        DynamicSingleReportFragment singleReportFragment = new DynamicSingleReportFragment();
        singleReportFragment.onEntry(statistics);
        fragment.listener.openFragment(singleReportFragment);

    }
}
