/*
 * Opens the all-operations screen filtered to the tapped expenditure category, using the
 * operations report captured when the owning template last rendered. The date range comes from
 * UiStateHolder. The owner's context is cast to FragmentListener to open the fragment, so it must
 * implement that interface.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.data.summary.ExpenditureBudget;
import com.ixrivan.keepfinance.data.summary.OperationsListByDate;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.listfragment.FragmentListener;
import com.ixrivan.keepfinance.ui.alloperations.AllOperationsFragment;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class ExpenditureItemClickListener implements ViewBinder<ExpenditureBudget> {

    final DashboardExpenditureMonthTemplate owner;
    /**
     * Captured per render, so a listener from an older adapter keeps the report from that older
     * render.
     */
    final OperationsListByDate month;

    ExpenditureItemClickListener(DashboardExpenditureMonthTemplate owner, OperationsListByDate month) {
        this.owner = owner;
        this.month = month;
    }

    @Override
    public void onItemAction(View view, ExpenditureBudget value, ItemAction action) {
        AllOperationsFragment allOperationsFragment = new AllOperationsFragment();
        // reportStartDate and reportEndDate are read from UiStateHolder at click time, not when the
        // listener is built.
        allOperationsFragment.setFilter(value.expenditure, UiStateHolder.reportStartDate,
                UiStateHolder.reportEndDate, month);
        ((FragmentListener) owner.context).openFragment(allOperationsFragment);
    }
}
