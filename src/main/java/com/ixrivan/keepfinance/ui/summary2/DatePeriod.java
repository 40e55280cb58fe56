/*
 * Holds a date range and a display label in three public fields that callers may change.
 */
package com.ixrivan.keepfinance.ui.summary2;

import java.util.Date;

public class DatePeriod {
    public Date from;
    public Date to;
    public String label;

    public DatePeriod(Date from, Date to, String label) {
        this.from = from;
        this.to = to;
        this.label = label;
    }
}
