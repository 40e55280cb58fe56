/*
 * Start-date holder: it returns ParserRunner.startDate and stores a picked date unchanged, unlike
 * EndDateHolder, which applies DateHelper.endOfDay.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;

import java.util.Date;

class StartDateHolder implements DateHolder {
    final ParserRunner owner;

    StartDateHolder( final ParserRunner owner ) {
        this.owner = owner;
    }

    @Override
    public Date getDate() {
        return owner.startDate;
    }

    @Override
    public void setDate(final Date date) {
        owner.startDate = date;
    }
}
