/*
 * Opens the all-operations screen filtered to the tapped income category. The operations report is
 * chosen at click time. When the parent shows totals and a cached summary exists, a report is
 * rebuilt from the summary's operations, expenditures, profits and label filter; otherwise the
 * cached month report is used. The parent's context is cast to FragmentListener, so it must
 * implement that interface.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.data.summary.OperationsListByDate;
import com.ixrivan.keepfinance.data.summary.PeriodData;
import com.ixrivan.keepfinance.data.summary.ProfitSummary;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.listfragment.FragmentListener;
import com.ixrivan.keepfinance.ui.alloperations.AllOperationsFragment;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class IncomesItemClickListener implements ViewBinder<ProfitSummary> {

    final IncomesInfoByDateTemplate parent;


    IncomesItemClickListener(IncomesInfoByDateTemplate parent) {
        this.parent = parent;
    }

    @Override
    public void onItemAction(View view, ProfitSummary value, ItemAction action) {
        PeriodData summaryData = parent.wallet.getCachedSummaryReport();
        OperationsListByDate month;
        // For example, showTotal set to true with no cached summary falls back to the month
        // report.
        if (parent.showTotal && summaryData != null)
            month = new OperationsListByDate(parent.wallet.getWallet(), summaryData.getOperations(),
                    summaryData.getExpenditures(), summaryData.getProfits(), summaryData.buildLabelFilter());
        else
            month = parent.wallet.getCachedOperationsReport();
        AllOperationsFragment allOperationsFragment = new AllOperationsFragment();
        // reportStartDate and reportEndDate are read from UiStateHolder when tapped.
        allOperationsFragment.setFilter(value.profit, UiStateHolder.reportStartDate,
                UiStateHolder.reportEndDate, month);
        ((FragmentListener) parent.context).openFragment(allOperationsFragment);
    }
}
