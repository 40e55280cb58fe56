package com.ixrivan.keepfinance.ui.dialogs2;

import com.rey.material.widget.Switch;

class CompactAccountsSwitchListener implements Switch.OnCheckedChangeListener {

    final DashboardDisplaySettings owner;

    CompactAccountsSwitchListener(DashboardDisplaySettings owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        // Edits hideAccountControl on the working copy; it is kept only if Save is pressed.
        owner.settings.hideAccountControl = checked;
    }
}
