/*
 * Routes row actions from the budget plan list to BudgetPlansFragment. A click opens an editable
 * copy of the plan, and a switch toggle saves the plan's new on or off state.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.BudgetPlan;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class PlanSelectionListener implements ViewBinder<BudgetPlan> {

    final BudgetPlansFragment fragment;

    PlanSelectionListener(BudgetPlansFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View previous, BudgetPlan current, ItemAction action) {
        // Rows flagged isFake ignore every action. Actions other than Click and Switch are ignored
        // as well.
        if (!current.isFake) {
            if (action == ItemAction.Click) {
                fragment.openPlanCopy(current);
            } else if (action == ItemAction.Switch) {
                fragment.updatePlanSwitch(current);
            }
        }
    }

}
