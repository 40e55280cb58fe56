/*
 * Dispatches actions on a by-day report item to its fragment. A click opens the day's detail
 * dialog, the first and second actions open summary and operations screens for that day, and Close
 * dismisses the dialog.
 */
package com.ixrivan.keepfinance.ui.alloperations;

import android.view.View;

import com.ixrivan.keepfinance.data.summary.BudgetPlanPair;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class ItemActionListener implements ViewBinder<BudgetPlanPair> {
    final ByDayReportFragment2 fragment;

    ItemActionListener(ByDayReportFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View view, BudgetPlanPair item, ItemAction mode) {
        // Any other action mode is ignored.
        switch (mode) {
            case Click:
                fragment.showDetailDialog(item);
                break;
            case ActionOne:
                fragment.openSummaryReport(item);
                break;
            case ActionTwo:
                fragment.openOperationsReport(item);
                break;
            case Close:
                fragment.dismissDetailDialog();
                break;
        }
    }
}
