/*
 * DateHolder over the grace period end date of the period being edited. Each setDate also calls
 * updateMinPayVisibility, so the owner re-evaluates that visibility after every change.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;

import java.util.Date;

class GracePeriodEndDate implements DateHolder {

    final CreditCardPeriodSettingsDialog owner;

    GracePeriodEndDate(CreditCardPeriodSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public Date getDate() {
        return owner.period.gracePeriodEndAt;
    }

    @Override
    public void setDate(Date date) {
        owner.period.gracePeriodEndAt = date;
        owner.updateMinPayVisibility();
    }
}
