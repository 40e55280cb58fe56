/*
 * Forwards a click on the attached view to BudgetPlanEditFragment so that it shows its extra menu.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.view.View;

class AddClickListener implements View.OnClickListener {

    final BudgetPlanEditFragment fragment;

    AddClickListener(BudgetPlanEditFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showExtraMenu();
    }

}
