/*
 * Receives a chosen list of expenses for BudgetPlanEditFragment and writes it onto the plan being
 * edited before the list is redrawn.
 */
package com.ixrivan.keepfinance.ui.planedit;

import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

import java.util.ArrayList;

class ExpenditureListCallback implements ValueListener<ArrayList<Expenditure>> {

    final BudgetPlanEditFragment fragment;

    ExpenditureListCallback(BudgetPlanEditFragment fragment){
        this.fragment = fragment;
    }

    /**
     * Stores the selected expenses on the plan, then redraws the list.
     */
    @Override
    public void onValue(ArrayList<Expenditure> result) {
        fragment.editValue.setBudgetExpenses(result);
        // The redraw runs after the store, so it reads the newly set expenses.
        fragment.showExpensesList();
    }

}
