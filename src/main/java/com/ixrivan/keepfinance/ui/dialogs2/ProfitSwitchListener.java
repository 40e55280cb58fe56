package com.ixrivan.keepfinance.ui.dialogs2;

import com.rey.material.widget.Switch;

/**
 * Writes the profit switch state into owner.settings.showProfits; this listener does not save or
 * redraw anything.
 */
class ProfitSwitchListener implements Switch.OnCheckedChangeListener {
    final DashboardDisplaySettings owner;

    ProfitSwitchListener( final DashboardDisplaySettings owner ) {
        this.owner = owner;
    }
@Override
public void onCheckedChanged(final Switch view, final boolean checked) {
        owner.settings.showProfits = checked;
        }
        }
