/*
 * DateHolder over the period's next minimum payment date. Unlike GracePeriodEndDate, its setter
 * only stores the date and triggers no other update.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;

import java.util.Date;

class NextMinPayDate implements DateHolder {

    final CreditCardPeriodSettingsDialog owner;

    NextMinPayDate(CreditCardPeriodSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public Date getDate() {
        return owner.period.nextMinPayAt;
    }

    @Override
    public void setDate(Date date) {
        owner.period.nextMinPayAt = date;
    }
}
