/*
 * Sets showFabs on the working settings and at once shows or hides the FAB options panel, so the
 * panel follows the switch while the dialog is open.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.rey.material.widget.Switch;

class FabsSwitchListener implements Switch.OnCheckedChangeListener {

    final DashboardDisplaySettings owner;

    FabsSwitchListener(DashboardDisplaySettings owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        owner.settings.showFabs = checked;
        owner.fabPanel.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}
