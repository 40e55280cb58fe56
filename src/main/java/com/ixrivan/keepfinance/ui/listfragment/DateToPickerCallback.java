/*
 * Date picker binding for the To field: it reads and writes the fragment's pending end date.
 */
package com.ixrivan.keepfinance.ui.listfragment;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.Date;

class DateToPickerCallback implements DateHolder {
    DateToPickerCallback(AbstractSummaryReportFragment fragment) {
        this.fragment = fragment;
    }

    final AbstractSummaryReportFragment fragment;

    @Override
    public Date getDate() {
        return fragment.dialogEndDate;
    }

    @Override
    public void setDate(Date date) {
        // A picked day is stored as its end of day, so a range ending on the 10th includes all of
        // the 10th.
        fragment.dialogEndDate = DateHelper.endOfDay(date);
    }
}
