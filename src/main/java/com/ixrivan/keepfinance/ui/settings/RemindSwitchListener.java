/*
 * Copies the remind switch state into the fragment's shared settings, then redraws that section so
 * its time label shows or hides at once.
 */
package com.ixrivan.keepfinance.ui.settings;

import com.rey.material.widget.Switch;

class RemindSwitchListener implements Switch.OnCheckedChangeListener {
    private final NotificationSettingsFragment fragment;

    RemindSwitchListener(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch aSwitch, boolean b) {
        fragment.settings.showRemindNotifications = b;
        fragment.updateRemindSection();
    }
}
