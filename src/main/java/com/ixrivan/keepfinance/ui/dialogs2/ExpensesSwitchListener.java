/*
 * Copies the expenses switch state into owner.settings.showExpenses on each toggle; the listener
 * performs no save or redraw itself.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.rey.material.widget.Switch;

class ExpensesSwitchListener implements Switch.OnCheckedChangeListener {
    final DashboardDisplaySettings owner;

    ExpensesSwitchListener( final DashboardDisplaySettings owner ) {
        this.owner = owner;
    }
@Override
public void onCheckedChanged(final Switch view, final boolean checked) {
        owner.settings.showExpenses = checked;
        }
        }
