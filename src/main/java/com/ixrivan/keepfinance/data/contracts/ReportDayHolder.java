/*
 * Gets and sets the day number an entry uses for reporting.
 */
package com.ixrivan.keepfinance.data.contracts;

public interface ReportDayHolder {

    int getReportDay();
    void setReportDay(int day);
}
