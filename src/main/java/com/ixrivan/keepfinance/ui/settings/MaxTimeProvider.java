/*
 * Exposes the settings' start time as a DateHolder for the max-time field. Reads go through
 * getStartDateTime and writes through setStartTime instead of a plain field.
 */
package com.ixrivan.keepfinance.ui.settings;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;

import java.util.Date;

class MaxTimeProvider implements DateHolder {

    private final NotificationSettingsFragment fragment;

    MaxTimeProvider(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Date getDate() {
        return fragment.settings.getStartDateTime();
    }

    @Override
    public void setDate(Date date) {
        fragment.settings.setStartTime(date);
    }
}
