package com.ixrivan.keepfinance.ui.dialogs2;

import com.rey.material.widget.Switch;

/**
 * Writes the accent-balance switch state into owner.settings (compact mode); this listener does
 * not save or redraw anything.
 */
class AccentBalanceSwitchListener implements Switch.OnCheckedChangeListener {
    final DashboardDisplaySettings owner;

    AccentBalanceSwitchListener( final DashboardDisplaySettings owner ) {
        this.owner = owner;
    }
@Override
public void onCheckedChanged(final Switch view, final boolean checked) {
        owner.settings.setAccentBalance(checked);
        }
        }
