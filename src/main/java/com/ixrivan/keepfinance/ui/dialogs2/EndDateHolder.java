/*
 * Date holder for the range end: it returns ParserRunner.endDate and stores a picked date after
 * passing it through DateHelper.endOfDay, whereas StartDateHolder stores its date unchanged.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.Date;

class EndDateHolder implements DateHolder {
    final ParserRunner owner;

    EndDateHolder( final ParserRunner owner ) {
        this.owner = owner;
    }

    @Override
    public Date getDate() {
        return owner.endDate;
    }

    @Override
    public void setDate(final Date date) {
        owner.endDate = DateHelper.endOfDay(date);
    }
}
