/*
 * Lets the from-date field read and write DateRangePicker.fromDate; a chosen date is stored
 * exactly as given, with no day adjustment.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;

import java.util.Date;

class FromDateAccessor implements DateHolder {

    final DateRangePicker owner;

    FromDateAccessor(DateRangePicker owner) {

        this.owner = owner;
    }

    @Override
    public Date getDate() {
        return owner.fromDate;
    }

    @Override
    public void setDate(Date date) {
        owner.fromDate = date;
    }
}
