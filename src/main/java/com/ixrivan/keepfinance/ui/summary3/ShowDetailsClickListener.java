/*
 * Each click opens a BudgetTransferDialog for the parent MonthBudgetPanel, passing its context,
 * wallet and budget data as they are at click time.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.ui.dialogs2.BudgetTransferDialog;

class ShowDetailsClickListener implements View.OnClickListener {

    final MonthBudgetPanel parent;

    ShowDetailsClickListener(MonthBudgetPanel parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        new BudgetTransferDialog(parent.context, parent.wallet, parent.budgetData).show();
    }
}
