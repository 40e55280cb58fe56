/*
 * Pairs the report sections with the date period they cover.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class PeriodReport extends AbstractEntry {

    private ReportSections sections;
    private DatePeriod period;

    public PeriodReport(ReportSections sections, DatePeriod period) {
        this.sections = sections;
        this.period = period;
    }

    public ReportSections getSections() {
        return sections;
    }

    /**
     * Year of the period start, read in the default time zone and calendar settings.
     */
    public int getYear() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(period.start);
        return calendar.get(Calendar.YEAR);
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {

    }
}
