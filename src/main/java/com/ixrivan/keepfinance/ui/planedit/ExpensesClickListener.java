/*
 * On a click, opens the expense selector preloaded with the expenses already on the plan being
 * edited.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Expenditure;

class ExpensesClickListener implements View.OnClickListener {

    final BudgetPlanEditFragment fragment;

    ExpensesClickListener(BudgetPlanEditFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.expenseSelector.setExpenditures(fragment.editValue.getBudgetExpenses());
        // The cast selects the show overload that takes an Expenditure while passing null.
        fragment.expenseSelector.show((Expenditure) null);
    }

}
