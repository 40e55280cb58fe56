/*
 * Copies the budgets switch state into owner.settings.showBudgets on each toggle; the listener
 * performs no save or redraw itself.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.rey.material.widget.Switch;

class BudgetsSwitchListener implements Switch.OnCheckedChangeListener {
    final DashboardDisplaySettings owner;

    BudgetsSwitchListener( final DashboardDisplaySettings owner ) {
        this.owner = owner;
    }
@Override
public void onCheckedChanged(final Switch view, final boolean checked) {
        owner.settings.showBudgets = checked;
        }
        }
