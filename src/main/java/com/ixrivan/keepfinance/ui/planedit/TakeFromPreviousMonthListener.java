/*
 * Copies the switch state onto the edited plan's shouldTakeFromPreviousMonth flag on every change;
 * nothing is saved here.
 */
package com.ixrivan.keepfinance.ui.planedit;

import com.rey.material.widget.Switch;

class TakeFromPreviousMonthListener implements Switch.OnCheckedChangeListener {

    final BudgetPlanEditFragment fragment;

    TakeFromPreviousMonthListener(BudgetPlanEditFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        fragment.editValue.shouldTakeFromPreviousMonth = checked;
    }

}
