/*
 * Date picker binding for the From field: it reads and writes the fragment's pending start date,
 * leaving the time of day as given.
 */
package com.ixrivan.keepfinance.ui.listfragment;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;

import java.util.Date;

class DateFromPickerCallback implements DateHolder {
    DateFromPickerCallback(AbstractSummaryReportFragment fragment) {
        this.fragment = fragment;
    }

    final AbstractSummaryReportFragment fragment;

    @Override
    public Date getDate() {
        return fragment.dialogStartDate;
    }

    @Override
    public void setDate(Date date) {
        fragment.dialogStartDate = date;
    }
}
