/*
 * Mirrors the budget switch into the edited expenditure's isBudgetPlan flag, then has the edit
 * fragment re-sync the switch and show or hide the budget panel.
 */
package com.ixrivan.keepfinance.ui.g.expenditure;

import com.rey.material.widget.Switch;

class BudgetSwitchListener implements Switch.OnCheckedChangeListener {
    final ExpenditureEditFragment fragment;

    BudgetSwitchListener(ExpenditureEditFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onCheckedChanged(Switch view, boolean checked)
    {
        fragment.editValue.isBudgetPlan = checked;
        fragment.showBudgetPlan();
    }
}
