/*
 * Copies the credits switch state into owner.settings.showCredits on each toggle; the listener
 * performs no save or redraw itself.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.rey.material.widget.Switch;

class CreditsSwitchListener implements Switch.OnCheckedChangeListener {
    final DashboardDisplaySettings owner;

    CreditsSwitchListener( final DashboardDisplaySettings owner ) {
        this.owner = owner;
    }
@Override
public void onCheckedChanged(final Switch view, final boolean checked) {
        owner.settings.showCredits = checked;
        }
        }
