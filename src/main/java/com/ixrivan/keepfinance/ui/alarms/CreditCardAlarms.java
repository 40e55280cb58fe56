/*
 * Schedules the daily credit-card alarm: an inexact, repeating RTC wakeup at alarmDate's hour and
 * minute plus one minute, sent to BaseAlarmsReceiver with request code 611.
 */
package com.ixrivan.keepfinance.ui.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.Calendar;
import java.util.Date;

public class CreditCardAlarms {
    public static void scheduleCreditCard(Context context, Date alarmDate) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = creditCardIntent(context);
        // The time rule matches AlarmScheduler.scheduleDaily. Example: alarmDate 08:00 with the
        // time now 09:10 gives today 08:01, already past, so 24 hours are added for tomorrow
        // 08:01.
        Calendar cal = Calendar.getInstance();
        cal.setTime(alarmDate);
        Calendar calToSet = Calendar.getInstance();
        calToSet.setTimeInMillis(System.currentTimeMillis());
        calToSet.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
        calToSet.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + 1);
        Date dateToSet = calToSet.getTime();
        Date dateNow = new Date();
        long datePast = dateNow.getTime();
        long dateFuture = dateToSet.getTime();
        // time of day already passed today: start tomorrow
        if (datePast >= dateFuture) {
            calToSet.add(Calendar.HOUR_OF_DAY, 24);
        }
        FileLogger.log("Next credit card alarm at " + DateHelper.formatDateTime(calToSet.getTime()));
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, calToSet
                .getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
    }


    public static PendingIntent creditCardIntent(Context context) {
        Intent intent = new Intent(context, BaseAlarmsReceiver.class);
        intent.putExtra("ALARM_REQUEST_CODE", 611);
        // The fixed request code 611 returns the same PendingIntent each time, so a new schedule
        // replaces the old alarm.
        return PendingIntent.getBroadcast(context, 611, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
