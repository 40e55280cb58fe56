/*
 * Edit-button handler for the dashboard budgets section: each click opens a BudgetSaveDialog on
 * the parent's context and wallet and its budgetData as read at click time.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.ui.dialogs2.BudgetSaveDialog;

class RemindersEditClickListener implements View.OnClickListener {

    final DashboardBudgetsTemplate parent;

    RemindersEditClickListener(DashboardBudgetsTemplate parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        BudgetSaveDialog dialog = new BudgetSaveDialog(parent.context, parent.wallet, parent.budgetData);
        dialog.show();
    }
}
