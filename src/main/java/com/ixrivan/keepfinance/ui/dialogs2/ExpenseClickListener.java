/*
 * Click handler for the outcome button of the find-last-operations dialog: it sets expense sort
 * mode, then submits the current selection.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.ixrivan.keepfinance.data.summary.SortSettings;

class ExpenseClickListener implements View.OnClickListener {
    final FindLastOperationsDialog owner;

    ExpenseClickListener(FindLastOperationsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.order = SortSettings.SortMode.ByExpense;

        owner.submit();
    }
}
