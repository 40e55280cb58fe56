/*
 * Stores the SMS switch state in the fragment's shared settings. No redraw follows because the SMS
 * section has no time label.
 */
package com.ixrivan.keepfinance.ui.settings;

import com.rey.material.widget.Switch;

class SmsSwitchListener implements Switch.OnCheckedChangeListener {
    private final NotificationSettingsFragment fragment;

    SmsSwitchListener(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch aSwitch, boolean b) {
        fragment.settings.showSmsNotifications = b;
    }
}
