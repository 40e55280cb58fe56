/*
 * Turns chart x values, read as epoch milliseconds, into short month-year axis labels through
 * DateHelper.
 */
package com.ixrivan.keepfinance.ui.common;

import com.ixrivan.keepfinance.util.DateHelper;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Date;

public class DateAxisFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // A float keeps only 24 bits of precision, so a timestamp near 2^40 ms is off by up to
        // about a minute, which does not affect a month label.
        Date date = new Date((long) value);
        return DateHelper.formatMonthYearShort(date);
    }
}
