/*
 * Date-field adapter that reads and writes the end date of the period copy in
 * CreditCardPeriodSettingsDialog, so picked dates go straight into that copy.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import java.util.Date;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;

class EndDateAccessor implements DateHolder {
    final CreditCardPeriodSettingsDialog owner;

    EndDateAccessor(CreditCardPeriodSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public Date getDate() {
        return owner.period.endAt;
    }

    @Override
    public void setDate(Date date) {
        owner.period.endAt = date;
    }
}
