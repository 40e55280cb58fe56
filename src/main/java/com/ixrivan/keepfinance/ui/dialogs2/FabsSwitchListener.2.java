package com.ixrivan.keepfinance.ui.dialogs2;

import com.rey.material.widget.Switch;

/**
 * Writes the FAB switch state into owner.settings.showTips; this listener does not save or redraw
 * anything.
 */
class FabsSwitchListener implements Switch.OnCheckedChangeListener {
    final DashboardDisplaySettings owner;

    FabsSwitchListener( final DashboardDisplaySettings owner ) {
        this.owner = owner;
    }
@Override
public void onCheckedChanged(final Switch view, final boolean checked) {
        owner.settings.showTips = checked;
        }
        }
