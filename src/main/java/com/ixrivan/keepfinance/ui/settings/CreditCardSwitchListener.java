/*
 * Copies the credit card switch state into the fragment's shared settings, then redraws that
 * section so its time label shows or hides at once.
 */
package com.ixrivan.keepfinance.ui.settings;

import com.rey.material.widget.Switch;

class CreditCardSwitchListener implements Switch.OnCheckedChangeListener {
    private final NotificationSettingsFragment fragment;

    CreditCardSwitchListener(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch aSwitch, boolean b) {
        fragment.settings.showCreditCardNotifications = b;
        fragment.updateCreditCardSection();
    }
}
