package com.ixrivan.keepfinance.ui.dialogs2;

import com.rey.material.widget.Switch;

/**
 * Writes the show-date switch state into owner.settings.showQuickPayDate, which the quick payment
 * page reads; this listener does not save or redraw anything.
 */
class ShowDateSwitchListener implements Switch.OnCheckedChangeListener {

    final DashboardDisplaySettings owner;

    ShowDateSwitchListener(DashboardDisplaySettings owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        // Changes only the dialog's copy; nothing is stored until Save.
        owner.settings.showQuickPayDate = checked;
    }
}
