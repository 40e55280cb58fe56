/*
 * Gives DatePeriod's from/to constructor under a second type name.
 */
package com.ixrivan.keepfinance.data.summary;

import java.util.Date;

public class DateRangeFilter extends DatePeriod {
    public DateRangeFilter(Date dateFrom, Date dateTo) {
        super(dateFrom, dateTo);
    }
}
