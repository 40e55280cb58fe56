/*
 * Builds the PendingIntents that send alarms to BaseAlarmsReceiver and schedules two of them: a
 * daily, inexact, repeating reminder at a chosen time of day, and a one-shot reminder some hours
 * ahead. Each request code equals its ALARM_REQUEST_CODE extra, which the receiver switches on.
 */
package com.ixrivan.keepfinance.ui.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.Date;

public class AlarmScheduler {

    public static void scheduleDaily(Context context, Date alarmDate) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = reminderIntent(context);
        Calendar cal = Calendar.getInstance();
        cal.setTime(alarmDate);
        Calendar calToSet = Calendar.getInstance();
        calToSet.setTimeInMillis(System.currentTimeMillis());
        calToSet.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
        // Only the hour and minute of alarmDate are used, plus one minute; Calendar is lenient, so
        // minute 59 rolls into the next hour. Example: alarmDate 21:30 gives today 21:31, and if
        // it is now 22:05 the check below moves it to tomorrow 21:31.
        calToSet.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + 1);
        Date dateToSet = calToSet.getTime();
        Date dateNow = new Date();
        long datePast = dateNow.getTime();
        long dateFuture = dateToSet.getTime();
        // time of day already passed today: start tomorrow
        if (datePast >= dateFuture) {
            calToSet.add(Calendar.HOUR_OF_DAY, 24);
        }
        // reminderIntent yields the same PendingIntent each time, so a new schedule replaces the
        // earlier daily alarm.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, calToSet.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
    }

    public static void scheduleAfterHours(Context context, int hours) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = delayedIntent(context);
        // The elapsed-realtime clock ignores wall-clock changes; one hour adds 3,600,000 ms.
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + hours * 60 * 60 * 1000, pi);
    }

    public static PendingIntent reminderIntent(Context context) {
        Intent intent = new Intent(context, BaseAlarmsReceiver.class);
        intent.putExtra("ALARM_REQUEST_CODE", 6);
        return PendingIntent.getBroadcast(context, 6, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent delayedIntent(Context context) {
        Intent intent = new Intent(context, BaseAlarmsReceiver.class);
        intent.putExtra("ALARM_REQUEST_CODE", 502);
        return PendingIntent.getBroadcast(context, 502, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The receiver handles 102 and 103 by cancelling each wallet's notification and scheduling
     * delayedIntent one or four hours later.
     */
    public static PendingIntent oneHourIntent(Context context) {
        Intent intent = new Intent(context, BaseAlarmsReceiver.class);
        intent.putExtra("ALARM_REQUEST_CODE", 102);
        return PendingIntent.getBroadcast(context, 102, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent fourHourIntent(Context context) {
        Intent intent = new Intent(context, BaseAlarmsReceiver.class);
        intent.putExtra("ALARM_REQUEST_CODE", 103);
        return PendingIntent.getBroadcast(context, 103, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
