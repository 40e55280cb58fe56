/*
 * Background job for DynamicReportFragment that fills default dates and the selection, then splits
 * the range into periods adjusted to the report day. It computes a report only for selected
 * periods, collects the incomplete ones into entries and signals the handler.
 */
package com.ixrivan.keepfinance.ui.g.report;

import android.os.Handler;

import com.ixrivan.keepfinance.data.summary.DatePeriod;
import com.ixrivan.keepfinance.data.summary.PeriodReport;

import java.util.ArrayList;

class ReportLoader2 implements Runnable {
    final DynamicReportFragment fragment;
    final Handler handler;

    ReportLoader2(DynamicReportFragment fragment,
                  Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run() {
        fragment.prepareData();
        ArrayList<DatePeriod> periods = DatePeriod.splitIntoIntervals(fragment.startDate, fragment.endDate);
        fragment.adjustAllDates(periods);
        fragment.entries = new ArrayList<PeriodReport>();
        // Walks indices from highest to lowest, so with selection [3, 2] entries holds period 3
        // then period 2, and report ends as the last one computed.
        for (int i = periods.size() - 1; i >= 0; i--) {
            DatePeriod period = periods.get(i);
            if (fragment.selectedIndices.contains(i)) {
                fragment.report = fragment.dataManager.getDataManager().balanceService.getGeneralBalanceDynamic(fragment.dataManager.getWallet(), fragment.dataManager.getProfits(), fragment.dataManager.getAllExpenditures(), fragment.dataManager.getDepositAccounts(), fragment.dataManager.getCreditAccounts(), period.start, period.end, fragment.forceRecalculate);
                // Reports for which isComplete returns true are computed but not listed.
                if (!fragment.report.isComplete())
                    fragment.entries.add(new PeriodReport(fragment.report, period));
            }
        }
        // Forced recalculation applies to this one load only.
        fragment.forceRecalculate = false;
        handler.sendEmptyMessage(0);
    }
}
