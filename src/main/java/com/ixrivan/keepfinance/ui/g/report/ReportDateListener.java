/*
 * Applies a newly picked report range, widened to whole days from the start of the first day to
 * the end of the last, then drops the old report and reloads.
 */
package com.ixrivan.keepfinance.ui.g.report;

import com.ixrivan.keepfinance.ui.callbacks.DateRangeListener;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.Date;

class ReportDateListener implements DateRangeListener {
    final DynamicRangeReportFragment fragment;


    ReportDateListener(DynamicRangeReportFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onDateRangeChanged(Date from, Date to)
    {
        fragment.startDate = DateHelper.startOfDay(from);
        fragment.endDate = DateHelper.endOfDay(to);
        fragment.report = null;
        fragment.loadData();
    }
}
