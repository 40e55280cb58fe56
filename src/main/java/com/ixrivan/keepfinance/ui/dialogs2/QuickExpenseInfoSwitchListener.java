package com.ixrivan.keepfinance.ui.dialogs2;

import com.rey.material.widget.Switch;

class QuickExpenseInfoSwitchListener implements Switch.OnCheckedChangeListener {

    final DashboardDisplaySettings owner;

    QuickExpenseInfoSwitchListener(DashboardDisplaySettings owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        // Sets checkMode, which the quick payment page reads, on the working copy; closing
        // without Save discards it.
        owner.settings.checkMode = checked;
    }
}
