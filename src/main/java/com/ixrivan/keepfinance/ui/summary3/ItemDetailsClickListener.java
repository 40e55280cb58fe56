/*
 * Budget plan row callback: every action on an item opens a BudgetDetailsDialog for that plan
 * state, built from the parent MonthBudgetPanel's context, wallet and budget data as they are at
 * click time.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.data.summary.BudgetPlanState;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.dialogs2.BudgetDetailsDialog;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class ItemDetailsClickListener implements ViewBinder<BudgetPlanState> {

    final MonthBudgetPanel parent;

    ItemDetailsClickListener(MonthBudgetPanel parent) {
        this.parent = parent;
    }

    @Override
    public void onItemAction(View view, BudgetPlanState value, ItemAction action) {
        new BudgetDetailsDialog(parent.context, parent.wallet, parent.budgetData, value).show();
    }
}
