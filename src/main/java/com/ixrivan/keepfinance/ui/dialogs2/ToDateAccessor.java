/*
 * Lets the to-date field read and write DateRangePicker.toDate. Unlike FromDateAccessor, it pushes
 * every chosen date to the end of its day before storing it.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.Date;

class ToDateAccessor implements DateHolder {

    final DateRangePicker owner;

    ToDateAccessor(DateRangePicker owner) {

        this.owner = owner;
    }

    @Override
    public Date getDate() {
        return owner.toDate;
    }

    @Override
    public void setDate(Date date) {
        // the range ends with the whole selected day
        owner.toDate = DateHelper.endOfDay(date);
    }
}
