/*
 * Copies the no-operations switch state into the fragment's shared settings, then redraws that
 * section so its time label appears or hides immediately.
 */
package com.ixrivan.keepfinance.ui.settings;

import com.rey.material.widget.Switch;

class NoOpSwitchListener implements Switch.OnCheckedChangeListener {
    private final NotificationSettingsFragment fragment;

    NoOpSwitchListener(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch aSwitch, boolean b) {
        fragment.settings.showNoOperationsNotifications = b;
        fragment.updateNoOpSection();
    }
}
