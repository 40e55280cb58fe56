/*
 * Stateless static helpers that format, parse and compute with java.util.Date values, using
 * GregorianCalendar in the device's default time zone. Most single-date formatters return null for
 * a null date. The labelled strings build on those formatters and on string resources read from an
 * Android Context. Day arithmetic goes through startOfDay and setHourOfDay, so comparisons work on
 * local midnights. daysBetween drives the relative-period labels, and nextFeeCalendar works out
 * when a monthly, yearly or one-time fee next falls. The class has no fields, so no state is held
 * between calls.
 */
package com.ixrivan.keepfinance.util;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.enums.ExtraFeeKindEnum;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.log.GridSpans;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateHelper {
    /**
     * Formats in the default locale as year-month-day with 24-hour time, e.g. "2024-03-05
     * 14:07:09"; parseDateTime reads this same pattern back.
     */
    public static String formatDateTime(Date date) {
        if (date != null)
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
        else
            return null;
    }

    /**
     * Same fields as formatDateTime but every separator is a dash, e.g. "2024-03-05-14-07-09", so
     * the result has no spaces or colons.
     */
    public static String formatDateTimeDashed(Date date) {
        if (date != null)
            return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(date);
        else
            return null;
    }

    public static String formatYearMonth(Date date) {
        if (date != null)
            return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(date);
        else
            return null;
    }

    public static String formatDate(Date date) {
        if (date != null)
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        else
            return null;
    }

    /**
     * The begin date shows day and abbreviated month only; the end date adds the year, e.g. "5 Mar
     * - 12 Apr 2024". Returns null if either date is null.
     */
    public static String formatPeriodShort(Date begin, Date end) {
        if (begin != null && end != null) {
            SimpleDateFormat beginFormat = new SimpleDateFormat("d MMM");
            SimpleDateFormat endFormat = new SimpleDateFormat("d MMM yyyy");
            return beginFormat.format(begin) + " - " + endFormat.format(end);
        } else
            return null;
    }

    /**
     * Prints only the begin date when both are the exact same instant. Two different times on the
     * same day still produce a range.
     */
    public static String formatDayMonthRange(Date begin, Date end) {
        if (begin != null && end != null) {
            SimpleDateFormat beginFormat = new SimpleDateFormat("d MMM");
            String s = beginFormat.format(begin);
            if (begin.getTime() != end.getTime()) {
                SimpleDateFormat endFormat = new SimpleDateFormat("d MMM");
                s += " - " + endFormat.format(end);
            }
            return s;
        } else
            return null;
    }

    /**
     * Same rule as formatDayMonthRange, but with the full month name.
     */
    public static String formatDayMonthLongRange(Date begin, Date end) {
        if (begin != null && end != null) {
            SimpleDateFormat beginFormat = new SimpleDateFormat("d MMMM");
            String s = beginFormat.format(begin);
            if (begin.getTime() != end.getTime()) {
                SimpleDateFormat endFormat = new SimpleDateFormat("d MMMM");
                s += " - " + endFormat.format(end);
            }
            return s;
        } else
            return null;
    }

    /**
     * Uses the default locale's LONG date style. Most of the labelled strings further down are
     * built from it.
     */
    public static String formatDateLocal(Date date) {
        if (date != null) {
            return DateFormat.getDateInstance(DateFormat.LONG).format(date.getTime());
        } else {
            return null;
        }
    }

    /**
     * Full weekday, day, full month and year, with the first character upper-cased by
     * StringHelper.capitalize.
     */
    public static String formatLongWeekdayDate(Date date) {
        if (date != null) {
            String formatedDate = new SimpleDateFormat("EEEE, d MMMM yyyy").format(date.getTime());
            return StringHelper.capitalize(formatedDate);
        } else {
            return null;
        }
    }

    public static String formatDayMonth(Date date) {
        if (date != null) {
            return new SimpleDateFormat("dd MMM").format(date);
        } else {
            return null;
        }
    }

    public static String formatWeekdayShort(Date date) {
        if (date != null)
            return new SimpleDateFormat("EE").format(date);
        else
            return null;
    }

    /**
     * The month abbreviation is cut to at most three characters, then a dot and the year follow
     * with no space, e.g. "Mar.2024" in an English locale.
     */
    public static String formatMonthYearShort(Date date) {
        if (date != null) {
            String month = new SimpleDateFormat("MMM").format(date.getTime());
            if (month.length() > 3)
                month = month.substring(0, 3);
            month += ".";
            month += new SimpleDateFormat("yyyy").format(date.getTime());
            return month;
        } else {
            return null;
        }
    }

    /**
     * Uses the locale's SHORT date style.
     */
    public static String formatDateMedium(Date date) {
        if (date != null) {
            return DateFormat.getDateInstance(DateFormat.SHORT).format(date.getTime());
        } else {
            return null;
        }
    }

    public static String formatWeekdayDayMonth(Date date) {
        if (date != null) {
            String formatedDate = new SimpleDateFormat("EEEE, dd MMMM").format(date.getTime());
            return StringHelper.capitalize(formatedDate);
        } else {
            return null;
        }
    }

    public static String formatTime(Date date) {
        if (date != null) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date.getTime());
        } else {
            return null;
        }
    }

    /**
     * Joins the long local date and the HH:mm time with a single space.
     */
    public static String formatDateAndTime(Date date) {
        String s = formatDateLocal(date);
        s += " ";
        s += formatTime(date);
        return s;
    }

    public static String formatMediumDateAndTime(Date date) {
        String s = formatDateMedium(date);
        s += " ";
        s += formatTime(date);
        return s;
    }

    /**
     * Picks the wording by fee kind: Month and Year get recurring phrasing, and any other kind is
     * shown as a one-time date.
     */
    public static String formatFeeDate(ExtraFeeKindEnum kind, Date date, Context ctx) {
        switch (kind) {
            case Month:
                return formatMonthlyDay(date, ctx);
            case Year:
                return formatYearlyDay(date, ctx);
            default:
                return formatOneTimeDay(date, ctx);
        }
    }

    /**
     * If date falls on the current calendar day, returns the present moment instead, so the result
     * carries the current time. Dates on other days come back unchanged.
     */
    public static Date resolveToday(Date date) {
        Date startOfDate = startOfDay(date);
        Date startOfToday = startOfDay(new Date());
        if (startOfDate.getTime() == startOfToday.getTime()) {
            return new Date();
        } else {
            return date;
        }
    }

    /**
     * Appends the th_of_each_month resource to the day of month, e.g. day 5 gives "5" followed by
     * that resource text.
     */
    public static String formatMonthlyDay(Date date, Context ctx) {
        if (date != null) {
            SimpleDateFormat df = new SimpleDateFormat("d");
            String dayOfMonth = df.format(date);
            dayOfMonth += ctx.getString(R.string.th_of_each_month);
            return dayOfMonth;
        } else {
            return null;
        }
    }

    /**
     * Accepts only 1 to 31; zero, negative and larger values give null.
     */
    public static String formatDayOfMonth(int dayOfMonth, Context ctx) {
        if (dayOfMonth > 0 && dayOfMonth <= 31) {
            String result = dayOfMonth + "";
            result += ctx.getString(R.string.th_of_each_month);
            return result;
        } else {
            return null;
        }
    }

    /**
     * Day, abbreviated month, then the of_each_year resource, separated by spaces.
     */
    public static String formatYearlyDay(Date date, Context ctx) {
        if (date != null) {
            String result = new SimpleDateFormat("d").format(date);
            result += " ";
            result += new SimpleDateFormat("MMM").format(date);
            result += " ";
            result += ctx.getString(R.string.of_each_year);
            return result;
        } else {
            return null;
        }
    }

    /**
     * The long local date, then a space and the one_time resource.
     */
    public static String formatOneTimeDay(Date date, Context ctx) {
        if (date != null) {
            String result = formatDateLocal(date);
            result += " ";
            result += ctx.getString(R.string.one_time);
            return result;
        } else {
            return null;
        }
    }

    public static Date parseDateTime(String sDateTime) {
        return parseDateTimeOrDefault(sDateTime, null);
    }

    /**
     * Reads the "yyyy-MM-dd HH:mm:ss" pattern written by formatDateTime. Null or empty input
     * returns defaultDate; unparseable input is logged first and then returns defaultDate.
     */
    public static Date parseDateTimeOrDefault(String sDateTime, Date defaultDate) {
        if (sDateTime != null && !sDateTime.isEmpty()) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                return df.parse(sDateTime);
            } catch (ParseException e) {
                FileLogger.logException(e);
                return defaultDate;
            }
        }
        return defaultDate;
    }

    /**
     * Returns null for null, empty or unparseable input; a parse failure is logged first.
     */
    public static Date parseDateWithPattern(String sDate, String pattern) {
        if (sDate != null && !sDate.isEmpty()) {
            SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.getDefault());
            try {
                return df.parse(sDate);
            } catch (ParseException e) {
                FileLogger.logException(e);
                return null;
            }
        } else
            return null;
    }

    /**
     * Compares the two local midnights, so times of day are ignored: 1 March 23:00 to 2 March
     * 01:00 gives 1. The result is negative when end precedes begin.
     */
    public static int daysBetween(Date begin, Date end) {
        Calendar beginCal = new GregorianCalendar();
        beginCal.setTime(startOfDay(begin));

        Calendar endCal = new GregorianCalendar();
        endCal.setTime(startOfDay(end));

        // Rounded, because across a daylight-saving change two midnights can be 23 or 25 hours
        // apart.
        return (int) Math.round((endCal.getTimeInMillis() - beginCal.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));
    }

    /**
     * Fills GridSpans with three counts between the two midnights. firstSpan is the difference of
     * calendar years, secondSpan the difference in calendar months, and thirdSpan the number of
     * days. Years and months ignore the day of month, so 31 Dec 2023 to 1 Jan 2024 gives 1, 1 and
     * 1.
     */
    public static GridSpans calculateDifference(Date begin, Date end) {
        Calendar beginCal = new GregorianCalendar();
        beginCal.setTime(startOfDay(begin));

        Calendar endCal = new GregorianCalendar();
        endCal.setTime(startOfDay(end));

        int years = endCal.get(Calendar.YEAR) - beginCal.get(Calendar.YEAR);

        int months = (endCal.get(Calendar.YEAR) - beginCal.get(Calendar.YEAR)) * 12 + (endCal.get(Calendar.MONTH) - beginCal.get(Calendar.MONTH));

        // The day count is made absolute, while years and months keep their sign when end is
        // before begin.
        long diff = (endCal.getTimeInMillis() - beginCal.getTimeInMillis());
        int days = (int) Math.abs(Math.round(diff / (1000.0 * 60 * 60 * 24)));

        GridSpans spans = new GridSpans();
        spans.firstSpan = years;
        spans.secondSpan = months;
        spans.thirdSpan = days;
        return spans;
    }

    /**
     * Inclusive at both ends; any null argument gives false.
     */
    public static boolean isInRange(Date date, Date start, Date end) {
        if (date != null && start != null && end != null) {
            long dateLong = date.getTime();
            return (dateLong >= start.getTime() && dateLong <= end.getTime());
        } else {
            return false;
        }
    }

    /**
     * Compares year, month and day of year in the default time zone; any null gives false.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 != null && date2 != null) {
            boolean result = true;
            GregorianCalendar cal1 = new GregorianCalendar();
            cal1.setTime(date1);

            GregorianCalendar cal2 = new GregorianCalendar();
            cal2.setTime(date2);

            result = result && cal1.get(GregorianCalendar.YEAR) == cal2.get(GregorianCalendar.YEAR);
            result = result && cal1.get(GregorianCalendar.MONTH) == cal2.get(GregorianCalendar.MONTH);
            result = result && cal1.get(GregorianCalendar.DAY_OF_YEAR) == cal2.get(GregorianCalendar.DAY_OF_YEAR);

            return result;
        } else {
            return false;
        }
    }

    /**
     * Changes the passed calendar in place: sets the hour and zeroes minutes, seconds and
     * milliseconds.
     */
    public static void setHourOfDay(GregorianCalendar calendar, int hour) {
        calendar.set(GregorianCalendar.HOUR_OF_DAY, hour);
        calendar.set(GregorianCalendar.MINUTE, 0);
        calendar.set(GregorianCalendar.SECOND, 0);
        calendar.set(GregorianCalendar.MILLISECOND, 0);
    }

    /**
     * Returns 23:59:59.999 of the day. The minute, second and millisecond fields are set again
     * after setHourOfDay has zeroed them.
     */
    public static Date endOfDay(Date day) {
        GregorianCalendar endDate = new GregorianCalendar();
        endDate.setTime(day);
        DateHelper.setHourOfDay(endDate, 23);
        endDate.set(GregorianCalendar.MINUTE, 59);
        endDate.set(GregorianCalendar.SECOND, 59);
        endDate.set(GregorianCalendar.MILLISECOND, 999);

        return endDate.getTime();
    }

    /**
     * Clamps a future date to the present moment; past and current dates pass through.
     */
    public static Date notAfterNow(Date date) {
        Date now = new Date();
        if (date.getTime() > now.getTime())
            return now;
        else
            return date;
    }

    /**
     * Local midnight of the given day.
     */
    public static Date startOfDay(Date day) {
        GregorianCalendar startDate = new GregorianCalendar();
        startDate.setTime(day);
        setHourOfDay(startDate, 0);
        return startDate.getTime();
    }

    /**
     * Returns null when feeDate is null. startDate is cut to midnight, and recurring fees land at
     * 23:59:59 on the resolved day.
     */
    public static GregorianCalendar nextFeeCalendar(Date startDate, Date feeDate, ExtraFeeKindEnum extraFeeKind) {
        if (feeDate == null)
            return null;

        GregorianCalendar startCal = new GregorianCalendar();
        startCal.setTime(startDate);
        setHourOfDay(startCal, 0);
        long start = startCal.getTimeInMillis();
        GregorianCalendar result = new GregorianCalendar();
        GregorianCalendar feeCal = new GregorianCalendar();
        feeCal.setTime(feeDate);

        switch (extraFeeKind) {
            case Month:
                result = new GregorianCalendar();
                // Monthly: the fee's day of month inside the start's month, or one month later if
                // that is before the start midnight. Start 20 March with a fee on the 15th gives
                // 15 March, which is earlier, so 15 April.
                result.set(startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH), feeCal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
                if (result.getTimeInMillis() < start)
                    result.add(Calendar.MONTH, 1);
                break;
            case Year:
                result = new GregorianCalendar();
                // Yearly: the fee's month and day in the start year, else the same day a year
                // later. Start 1 June 2024 with a fee on 10 May gives 10 May 2025.
                result.set(startCal.get(Calendar.YEAR), feeCal.get(Calendar.MONTH), feeCal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
                if (result.getTimeInMillis() < start)
                    result.set(startCal.get(Calendar.YEAR) + 1, feeCal.get(Calendar.MONTH), feeCal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
                break;
            case OneTime:
                // A one-time fee counts only when it is strictly after the start midnight. It is
                // returned with its own time of day; otherwise there is no next occurrence and
                // null is returned.
                if (start < feeCal.getTimeInMillis())
                    result = feeCal;
                else
                    return null;
        }
        // For a kind matched by none of the cases, result is still the calendar created at the
        // current time.
        return result;
    }

    /**
     * Keeps the time of day; a negative numOfDays moves backwards.
     */
    public static Date addDays(Date date, int numOfDays) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(GregorianCalendar.DAY_OF_MONTH, numOfDays);
        return cal.getTime();
    }

    //prev
    public static Date previousMonthDay(Date date, int dayToSet) {
        // Moves to midnight, goes back one month, and sets dayToSet clamped to that month's
        // length. For example, 15 March 2023 with dayToSet 31 gives 28 February 2023.
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        DateHelper.setHourOfDay(cal, 0);
        cal.add(GregorianCalendar.MONTH, -1);
        int maxDay = cal.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        if (dayToSet <= maxDay)
            cal.set(GregorianCalendar.DAY_OF_MONTH, dayToSet);
        else
            cal.set(GregorianCalendar.DAY_OF_MONTH, maxDay);

        Date toReturn = cal.getTime();
        // If the result equals the input instant, it steps back two more months and clamps the day
        // again.
        if (toReturn.getTime() == date.getTime()) {
            cal.add(GregorianCalendar.MONTH, -2);
            maxDay = cal.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
            if (dayToSet <= maxDay)
                cal.set(GregorianCalendar.DAY_OF_MONTH, dayToSet);
            else
                cal.set(GregorianCalendar.DAY_OF_MONTH, maxDay);

            toReturn = cal.getTime();
        }

        return toReturn;
    }

    /**
     * Sets dayToSet in the date's own month at midnight, clamped to that month's length, so 31 in
     * April gives 30 April.
     */
    public static Date dayOfCurrentMonth(Date date, int dayToSet) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        DateHelper.setHourOfDay(cal, 0);
        int maxDay = cal.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        if (dayToSet <= maxDay)
            cal.set(GregorianCalendar.DAY_OF_MONTH, dayToSet);
        else
            cal.set(GregorianCalendar.DAY_OF_MONTH, maxDay);

        return cal.getTime();
    }


    /**
     * Keeps month, day and time in the following year; GregorianCalendar.add turns 29 February
     * into 28 February when the next year has no leap day.
     */
    public static Date addYear(Date date) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(GregorianCalendar.YEAR, 1);
        return cal.getTime();
    }

    /**
     * Returns 1 January 00:00:00.000 of the date's year. setHourOfDay already zeroes the lower
     * fields, so the later sets repeat that.
     */
    public static Date startOfYear(Date date) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.set(GregorianCalendar.DAY_OF_MONTH, 01);
        cal.set(GregorianCalendar.MONTH, 0);
        DateHelper.setHourOfDay(cal, 0);
        cal.set(GregorianCalendar.MINUTE, 0);
        cal.set(GregorianCalendar.SECOND, 0);
        cal.set(GregorianCalendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Returns 31 December 23:59:59.999 of the date's year.
     */
    public static Date endOfYear(Date date) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.set(GregorianCalendar.DAY_OF_MONTH, 31);
        cal.set(GregorianCalendar.MONTH, 11);
        DateHelper.setHourOfDay(cal, 23);
        cal.set(GregorianCalendar.MINUTE, 59);
        cal.set(GregorianCalendar.SECOND, 59);
        cal.set(GregorianCalendar.MILLISECOND, 999);
        return cal.getTime();
    }

    /**
     * Unlike addDays, this cuts to midnight before moving back: 10 March 15:00 minus 3 days gives
     * 7 March 00:00.
     */
    public static Date subtractDays(Date date, int numOfDays) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.set(GregorianCalendar.HOUR_OF_DAY, 0);
        cal.set(GregorianCalendar.MINUTE, 0);
        cal.set(GregorianCalendar.SECOND, 0);
        cal.set(GregorianCalendar.MILLISECOND, 0);
        cal.add(GregorianCalendar.DAY_OF_MONTH, -numOfDays);
        return cal.getTime();
    }

    /**
     * Keeps day and time. add clamps the day to the target month, so 31 January plus one month
     * gives the last day of February.
     */
    public static Date addMonths(Date date, int numOfMonths) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(GregorianCalendar.MONTH, numOfMonths);
        return cal.getTime();
    }

    public static int currentYear() {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(new Date());
        return cal.get(GregorianCalendar.YEAR);
    }

    /**
     * True when year, month and day of month all match in the default zone; any null gives false.
     */
    public static boolean isSameDayOfMonth(Date date1, Date date2) {
        if (date1 != null && date2 != null) {
            GregorianCalendar cal1 = new GregorianCalendar();
            cal1.setTime(date1);

            GregorianCalendar cal2 = new GregorianCalendar();
            cal2.setTime(date2);

            int day1 = cal1.get(GregorianCalendar.DAY_OF_MONTH);
            int month1 = cal1.get(GregorianCalendar.MONTH);
            int year1 = cal1.get(GregorianCalendar.YEAR);
            int day2 = cal2.get(GregorianCalendar.DAY_OF_MONTH);
            int month2 = cal2.get(GregorianCalendar.MONTH);
            int year2 = cal2.get(GregorianCalendar.YEAR);
            return day1 == day2 && month1 == month2 && year1 == year2;
        } else {
            return false;
        }
    }

    /**
     * True when month and year both match; any null gives false.
     */
    public static boolean isSameMonth(Date date1, Date date2) {
        if (date1 != null && date2 != null) {
            GregorianCalendar cal1 = new GregorianCalendar();
            cal1.setTime(date1);

            GregorianCalendar cal2 = new GregorianCalendar();
            cal2.setTime(date2);

            int month1 = cal1.get(GregorianCalendar.MONTH);
            int year1 = cal1.get(GregorianCalendar.YEAR);
            int month2 = cal2.get(GregorianCalendar.MONTH);
            int year2 = cal2.get(GregorianCalendar.YEAR);
            return month1 == month2 && year1 == year2;
        } else {
            return false;
        }
    }

    /**
     * Strictly after the present moment.
     */
    public static boolean isInFuture(Date date) {
        Date now = new Date();
        return date.getTime() > now.getTime();
    }

    /**
     * The day count includes both ends, so 1 to 7 March gives 7. When both dates fall on one day,
     * a single date is printed, followed by "(1" and the days_short resource.
     */
    public static String formatPeriodWithDays(Context context, Date begin, Date end) {
        int days = DateHelper.daysBetween(begin, end) + 1;
        StringBuilder sb = new StringBuilder();
        sb.append(formatDateLocal(begin));
        if (!isSameDay(begin, end)) {
            sb.append(" - ");
            sb.append(formatDateLocal(end));
        }
        sb.append(" ");
        sb.append("(");
        sb.append(days + context.getString(R.string.days_short));
        sb.append(")");

        return sb.toString();
    }

    /**
     * Builds two lines: the this_report_period resource, then both long dates and the inclusive
     * day count in brackets.
     */
    public static String formatReportPeriod(Context context, Date begin, Date end) {
        int days = DateHelper.daysBetween(begin, end) + 1;
        return context.getString(R.string.this_report_period)
                + "\n"
                + formatDateLocal(begin) + " - " + formatDateLocal(end)
                + " ("
                + days + context.getString(R.string.days_short) + ")";
    }

    public static String formatTodayLabel(Context context, Date begin) {
        return context.getString(R.string.today) + "\n" + DateHelper.formatDateLocal(begin);
    }

    public static String formatYesterdayLabel(Context context, Date begin) {
        return context.getString(R.string.yesterday) + "\n" + DateHelper.formatDateLocal(begin);
    }

    /**
     * True when begin and end share a calendar day as measured by daysBetween; it does not compare
     * either date with the current date.
     */
    public static boolean isToday(Date begin, Date end) {
        return DateHelper.daysBetween(begin, end) == 0;
    }

    /**
     * True when end falls on the calendar day after begin.
     */
    public static boolean isYesterday(Date begin, Date end) {
        return DateHelper.daysBetween(begin, end) == 1;
    }

    /**
     * Picks the label by span length: 0 days gives the today label, 1 day the yesterday label, and
     * anything else the dated period with its day count.
     */
    public static String formatRelativePeriod(Context context, Date begin, Date end) {
        if (isToday(begin, end)) {
            return formatTodayLabel(context, begin);
        } else if (isYesterday(begin, end)) {
            return formatYesterdayLabel(context, begin);
        } else {
            return formatPeriodWithDays(context, begin, end);
        }
    }
}
