package com.ixrivan.keepfinance.ui.dialogs2;

import com.rey.material.widget.Switch;

/**
 * Passes the keyboard switch state to owner.settings.keyboardEnabled; this listener does
 * nothing else.
 */
class KeyboardSwitchListener implements Switch.OnCheckedChangeListener {
    final DashboardDisplaySettings owner;

    KeyboardSwitchListener( final DashboardDisplaySettings owner ) {
        this.owner = owner;
    }
@Override
public void onCheckedChanged(final Switch view, final boolean checked) {
        owner.settings.keyboardEnabled = checked;
        }
        }
