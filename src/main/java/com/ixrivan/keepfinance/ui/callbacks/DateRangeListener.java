/*
 * Receives the new start and end dates when a date range changes.
 */
package com.ixrivan.keepfinance.ui.callbacks;

import java.util.Date;

public interface DateRangeListener {
    void onDateRangeChanged(Date from, Date to);
}
