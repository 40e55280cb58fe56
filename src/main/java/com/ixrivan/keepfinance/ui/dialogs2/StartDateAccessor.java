/*
 * Date-field adapter for the start date of the period copy in CreditCardPeriodSettingsDialog; on
 * Save, validateDates compares this value against the end date.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import java.util.Date;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;

class StartDateAccessor implements DateHolder {
    final CreditCardPeriodSettingsDialog owner;

    StartDateAccessor(CreditCardPeriodSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public Date getDate() {
        return owner.period.startedAt;
    }

    @Override
    public void setDate(Date date) {
        owner.period.startedAt = date;
    }
}
