/*
 * Writes the balance notification switch state into the fragment's shared settings. Turning it off
 * cancels the notification posted under id 5001, and turning it on refreshes the balance widgets
 * through the fragment's data manager.
 */
package com.ixrivan.keepfinance.ui.settings;

import com.ixrivan.keepfinance.ui.billing.NotificationHelper;
import com.ixrivan.keepfinance.ui.summary3.BalanceWithDaysPanel;
import com.rey.material.widget.Switch;

class BalanceSwitchListener implements Switch.OnCheckedChangeListener {
    private final NotificationSettingsFragment fragment;

    BalanceSwitchListener(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch aSwitch, boolean b) {
        fragment.settings.showBalanceNotifications = b;
        if (!fragment.settings.showBalanceNotifications) {
            // The cancel only has an effect if the notification was posted under this same id.
            NotificationHelper.cancelNotification(fragment.getContext(), 5001);
        } else {
            BalanceWithDaysPanel.refreshWidgets(fragment.getContext(), fragment.dataManager);
        }
    }
}
