package com.ixrivan.keepfinance.ui.dialogs2;

import com.rey.material.widget.Switch;

class AutoLabelsSwitchListener implements Switch.OnCheckedChangeListener {

    final DashboardDisplaySettings owner;

    AutoLabelsSwitchListener(DashboardDisplaySettings owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        // labelsStep changes on the working copy only; Save copies it into preferences.
        owner.settings.labelsStep = checked;
    }
}
