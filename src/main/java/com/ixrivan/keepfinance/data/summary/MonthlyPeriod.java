/*
 * Stores monthly settings (currency, report day, decimal count and duration) and derives the
 * current period, the next period and the current week from them. A period starts on reportDay of
 * a month and ends the day before reportDay of the following month. When a month is shorter than
 * reportDay, the period starts on that month's last day. Every date is computed from the current
 * clock each time it is asked for, so results change as time passes. getPeriodStart is the anchor
 * that getPeriodEnd, getNextPeriodStart and getNextPeriodEnd all build on.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.contracts.ReportDayHolder;
import com.ixrivan.keepfinance.ui.callbacks.CurrencyHolder;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MonthlyPeriod extends AbstractEntry implements ReportDayHolder, CurrencyHolder {
    /**
     * Day of month on which each period begins; months shorter than this value use their last day
     * instead.
     */
    public int reportDay;

    @Override
    public Currency getCurrency() {
        return currency;
    }

    @Override
    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    @Override
    public int getReportDay() {
        return reportDay;
    }

    @Override
    public void setReportDay(int reportDay) {
        this.reportDay = reportDay;
    }

    public Currency currency;
    public int duration;
    public int decimalsCount;

    /**
     * A new period starts with no decimals and a duration of 360.
     */
    public MonthlyPeriod() {
        decimalsCount = 0;
        duration = 360;
    }

    public MonthlyPeriod(MonthlyPeriod src) {
        this.fullCopy(src);
    }

    @Override
    public void setDataFrom(AbstractEntry src) {
        // The source must be a MonthlyPeriod or the cast throws; the currency reference is shared
        // with the source, not copied.
        MonthlyPeriod that = (MonthlyPeriod)src;
        currency = that.currency;
        reportDay = that.reportDay;
        decimalsCount = that.decimalsCount;
        duration = that.duration;
    }

    /**
     * Returns midnight of the report day that starts the current period. Example: on 10 Mar with
     * reportDay 15, day 10 is below 15, so the calendar moves back to February and 15 Feb is
     * returned. On 28 Feb of a non-leap year with reportDay 31, the limit is min(31, 28) = 28, the
     * calendar stays in February, and 28 Feb is returned.
     */
    public GregorianCalendar getCurrentPeriodStartCalendar() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day < Math.min(reportDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))) {
            calendar.add(Calendar.MONTH, -1);
        }
        int maxMonthDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (reportDay <= maxMonthDay) {
            calendar.set(Calendar.DAY_OF_MONTH, reportDay);
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, maxMonthDay);
        }

        // Reading the time makes the calendar recompute its fields before it is handed to callers.
        calendar.getTime();

        return calendar;
    }

    /**
     * Sets this month's report day at midnight and steps back one month through
     * DateHelper.previousMonthDay if that day is still ahead. On the report day itself the result
     * is midnight today, which is not after now, so it is kept. Example: on 10 Mar with reportDay
     * 15, 15 Mar is in the future, so the previous month's report day is used.
     */
    public Date getPeriodStart() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int maxMonthDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (reportDay <= maxMonthDay) {
            calendar.set(Calendar.DAY_OF_MONTH, reportDay);
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, maxMonthDay);
        }
        Date result = calendar.getTime();
        if (result.getTime() > new Date().getTime()) {
            result = DateHelper.previousMonthDay(result, reportDay);
        }
        return result;
    }

    /**
     * Example: for a start of 15 Feb with reportDay 15, the end-of-day time is moved to 15 Mar,
     * clamped to the report day, then moved back one day to 14 Mar, keeping the time that
     * DateHelper.endOfDay set.
     */
    public Date getPeriodEnd() {
        Date result = getPeriodStart();
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(DateHelper.endOfDay(result));
        calendar.add(Calendar.MONTH, 1);
        int maxMonthDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (reportDay <= maxMonthDay) {
            calendar.set(Calendar.DAY_OF_MONTH, reportDay);
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, maxMonthDay);
        }

        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTime();
    }

    public Date getNextPeriodStart() {
        Date currentPeriodStart = getPeriodStart();
        return nextMonthReportDay(currentPeriodStart);
    }

    /**
     * Steps two report days ahead from the current start and takes the day before, so with
     * reportDay 15 and a start of 15 Feb the result is the end of 14 Apr.
     */
    public Date getNextPeriodEnd() {
        Date currentPeriodStart = getPeriodStart();
        Date followingPeriodStart = nextMonthReportDay(nextMonthReportDay(currentPeriodStart));
        Date nextPeriodEnd = DateHelper.subtractDays(followingPeriodStart, 1);
        return DateHelper.endOfDay(nextPeriodEnd);
    }

    /**
     * Adding a month already clamps 31 Jan to 28 Feb; the min keeps a shorter reportDay from
     * overshooting and restores reportDay when the next month is long enough.
     */
    private Date nextMonthReportDay(Date date) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(reportDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar.getTime();
    }

    /**
     * Returns Monday of the current week at midnight, or the current period start if that is
     * later, so a week is never reported as starting before the period. Which Monday is chosen
     * follows the default locale's first day of the week.
     */
    public GregorianCalendar getCurrentWeekStart() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        GregorianCalendar monthStartCalendar = getCurrentPeriodStartCalendar();
        if (monthStartCalendar.getTimeInMillis() > calendar.getTimeInMillis()) {
            return monthStartCalendar;
        }
        return calendar;
    }
}
