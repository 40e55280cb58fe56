/*
 * Holds a start and end date and provides static builders that split time into periods: whole
 * days, calendar years, or monthly report periods based on a wallet's reportDay. The two monthly
 * walkers share one loop that moves backwards in time. Each step sets the end to the day before
 * the current start and moves the start back through DateHelper.previousMonthDay. Only periods
 * lying fully inside the requested range are kept, newest first. The equality helpers compare
 * exact millisecond values.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DatePeriod {
    public Date start;
    public Date end;

    public DatePeriod(Date start, Date end){
        this.start = start;
        this.end = end;
    }

    public String formatRange(){
        // Prints the end date first, then " - ", a line break and the start date.
        return DateHelper.formatDateLocal(end) + " - " + "\n" + DateHelper.formatDateLocal(start);
    }

    public int getYear(){
        GregorianCalendar cal = new GregorianCalendar();
        // The year comes from start only, so a period crossing a year boundary reports the earlier
        // year.
        cal.setTime(start);
        return cal.get(Calendar.YEAR);
    }

    public String formatEnd(){
        return DateHelper.formatDateLocal(end);
    }

    /**
     * разбивает период на пары дат по дням
     * первый день в паре - начало дня, второй день - конец дня
     * */
    public static ArrayList<DatePeriod> splitByDay(DatePeriod period1){
        ArrayList<DatePeriod> list = new ArrayList<>();
        // Example: from day D at 14:00 to day D+2 at 09:00 gives three full-day periods, D, D+1
        // and D+2. If end falls on an earlier day than start, the list is empty.
        Date dayStart = DateHelper.startOfDay(period1.start);
        Date dayEnd = DateHelper.endOfDay(period1.start);

        GregorianCalendar tmp = new GregorianCalendar();
        Date newDayStart;

        Date endPeriod = DateHelper.endOfDay(period1.end);

        while (dayEnd.getTime()<=endPeriod.getTime()){
            list.add(new DatePeriod(dayStart, dayEnd));
            tmp.setTime(dayStart);
            tmp.add(Calendar.DATE, 1);

            newDayStart = tmp.getTime();

            dayStart = DateHelper.startOfDay(newDayStart);
            dayEnd = DateHelper.endOfDay(newDayStart);
        }

        return list;

    }

    public static ArrayList<DatePeriod> ofYear(Wallet wallet, int year){
        GregorianCalendar startYear = new GregorianCalendar();
        // Builds a range from January 1 of year at 00:00:00.000 to January 31 of year + 1 at
        // 23:59:59.999, then lets periodsEndingIn pick the report periods inside it.
        startYear.set(year, 0, 1, 0, 0, 0);
        startYear.set(Calendar.MILLISECOND, 0);
        GregorianCalendar endYear = new GregorianCalendar();
        endYear.set(year + 1, 0, 31, 23, 59, 59);
        endYear.set(Calendar. MILLISECOND, 999);

        return periodsEndingIn(wallet, startYear.getTime(), endYear.getTime());
    }

    public static ArrayList<DatePeriod> periodsInRange(Wallet wallet,  Date startDate, Date endDate) {
        ArrayList<DatePeriod> periods = new ArrayList<>();

        Date currYearStart, currYearEnd;

        Date now =  new Date();


        // The walk starts just before the wallet's current period. The first end is the day before
        // getPeriodStart, capped at the end of today, and the first start is one report step
        // earlier.
        Date walletCreated = wallet.walletSettings.getPeriodStart();

        currYearEnd = DateHelper.endOfDay(DateHelper.subtractDays(walletCreated, 1));
        if (currYearEnd.getTime()>now.getTime()) currYearEnd=DateHelper.endOfDay(now);

        currYearStart = DateHelper.previousMonthDay(walletCreated, wallet.walletSettings.reportDay);

        boolean isDateInRange = false;
        // the first period already starts before the requested range: nothing is collected
        if (currYearStart.compareTo(startDate)<0) {
            return periods;
        }

        boolean hasMore=true;
        while (hasMore) {
            // True only when the whole period lies inside the range: startDate is not after its
            // start and endDate is not before its end.
            isDateInRange = !(startDate.compareTo(currYearStart)>0 || endDate.compareTo(currYearEnd)<0);

            if (isDateInRange){
                periods.add(new DatePeriod(currYearStart, currYearEnd));
            }

            currYearEnd = DateHelper.endOfDay(DateHelper.subtractDays(currYearStart, 1));
            currYearStart = DateHelper.previousMonthDay(currYearStart, wallet.walletSettings.reportDay);

            // Stops once the next start would fall before startDate, so endDate only filters
            // periods and never ends the walk.
            hasMore=currYearStart.compareTo(startDate)>=0;
        }

        return periods;
    }

    public static ArrayList<DatePeriod> periodsEndingIn(Wallet wallet, Date startDate, Date endDate) {
        ArrayList<DatePeriod> periods = new ArrayList<>();

        Date currYearStart, currYearEnd;

        // The anchor is the reportDay in endDate's month. The first period runs from one report
        // step before the anchor to the end of the day before it.
        Date yearEnd = DateHelper.dayOfCurrentMonth(endDate, wallet.walletSettings.reportDay);
        Date yearStart = DateHelper.previousMonthDay(yearEnd, wallet.walletSettings.reportDay);

        currYearStart = yearStart;
        currYearEnd = yearEnd;

        currYearEnd = DateHelper.addDays(DateHelper.endOfDay(currYearEnd),-1);

        boolean isDateInRange = false;
        // the first period already starts before the requested range: nothing is collected
        if (currYearStart.compareTo(startDate)<0) {
            return periods;
        }

        boolean hasMore=true;
        while (hasMore) {
            isDateInRange = !(startDate.compareTo(currYearStart)>0 || endDate.compareTo(currYearEnd)<0);

            if (isDateInRange){
                periods.add(new DatePeriod(currYearStart, currYearEnd));
            }

            currYearEnd = DateHelper.endOfDay(DateHelper.subtractDays(currYearStart, 1));
            currYearStart = DateHelper.previousMonthDay(currYearStart, wallet.walletSettings.reportDay);

            hasMore=currYearStart.compareTo(startDate)>=0;
        }

        return periods;
    }


    public static DatePeriod getWalletPeriod(Wallet wallet){
        Date start = wallet.walletSettings.getPeriodStart();
        Date end = wallet.walletSettings.getPeriodEnd();

        return new DatePeriod(start, end);
    }

    /**
     * Builds exactly the same period as getWalletPeriod.
     */
    public static DatePeriod getWalletPeriodFromStart(Wallet wallet){
        Date start = wallet.walletSettings.getPeriodStart();
        Date end = wallet.walletSettings.getPeriodEnd();

        return new DatePeriod(start, end);
    }

    public static DatePeriod todayPeriod(){
        Date now = new Date();
        return new DatePeriod( DateHelper.startOfDay(now), DateHelper.endOfDay(now));
    }


    /**
     * Compares both bounds to the exact millisecond; a null bound on either side throws
     * NullPointerException.
     */
    public boolean matchesRange(Date start1, Date end1) {
        return (this.start.getTime() == start1.getTime()) &&
                (this.end.getTime() == end1.getTime() );
    }

    /**
     * Equivalent to matchesRange(other.start, other.end).
     */
    public boolean isSameAs(DatePeriod other){
        return (this.start.getTime() == other.start.getTime()) &&
                (this.end.getTime() == other.end.getTime());

    }


    /**
     * Returns whole calendar years, from the one containing start to the one containing end. For
     * example, a start in the middle of year Y and an end in year Y+2 give years Y, Y+1 and Y+2.
     * The first period begins at the start of its year, not at start.
     */
    public static ArrayList<DatePeriod> splitIntoIntervals(Date start, Date end) {
        long startMillis = start.getTime();
        long endMillis = DateHelper.endOfYear(end).getTime();

        ArrayList<DatePeriod> result = new ArrayList<>();

        // Returns an empty list when start is already at or after the end of end's year.
        while (startMillis < endMillis) {
            Date startYear = DateHelper.startOfYear(start);
            Date endYear = DateHelper.endOfYear(start);
            result.add(new DatePeriod(startYear, endYear));
            start = DateHelper.addYear(start);
            startMillis = start.getTime();
        }

        return result;
    }

}
