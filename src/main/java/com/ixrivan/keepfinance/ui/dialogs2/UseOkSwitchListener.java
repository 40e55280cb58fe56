/*
 * Writes the use-OK switch state into manualSubmit on the working display settings copy; it is
 * persisted only when Save runs DisplaySettingsSaveAction.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.rey.material.widget.Switch;

class UseOkSwitchListener implements Switch.OnCheckedChangeListener {

    final DashboardDisplaySettings owner;

    UseOkSwitchListener(DashboardDisplaySettings owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        owner.settings.manualSubmit = checked;
    }
}
