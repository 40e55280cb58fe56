/*
 * Adapts the no-operations notification time in the fragment's settings to DateHolder, so the time
 * field helper reads and writes that field directly, with no copy held here.
 */
package com.ixrivan.keepfinance.ui.settings;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;

import java.util.Date;

class NoOpTimeProvider implements DateHolder {

    private final NotificationSettingsFragment fragment;

    NoOpTimeProvider(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Date getDate() {
        return fragment.settings.noOperationsNotificationTime;
    }

    @Override
    public void setDate(Date date) {
        fragment.settings.noOperationsNotificationTime = date;
    }
}
