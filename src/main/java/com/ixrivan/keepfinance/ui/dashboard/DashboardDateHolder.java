/*
 * Reads and writes the quick-pay fragment's operationDate for a DateHolder caller, and setDate
 * refreshes the date label after each change.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import java.util.Date;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;
import com.ixrivan.keepfinance.util.DateHelper;

class DashboardDateHolder implements DateHolder {
    final DashboardQuickPayFragment f;

    DashboardDateHolder(DashboardQuickPayFragment f) {
        this.f = f;
    }

    @Override
    public Date getDate() {
        return f.operationDate;
    }

    @Override
    public void setDate(Date d) {
        // A date on today's calendar day is stored as null, and any other day is stored as given.
        if (DateHelper.isSameDay(d, new Date()))
            f.operationDate = null;
        else
            f.operationDate = d;
        f.updateDateLabel();
    }
}
