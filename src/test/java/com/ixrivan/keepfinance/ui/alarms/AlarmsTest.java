/*
 * Drives the app's alarm handling under Robolectric. Each test writes settings, reminders,
 * accounts or operations straight through the data manager, then sends the PendingIntents the
 * alarm classes hand out and reads what the shadow alarm and notification managers recorded.
 * Scheduled alarms are told apart by the ALARM_REQUEST_CODE extra saved in each PendingIntent's
 * intent. Notifications are looked up by an id derived from the wallet id: plus 1 for the payment
 * reminder, plus 2000 for the no-operations and credit-card checks. Tests that expect a
 * notification first set the quiet hour to 24, so the result doesn't depend on the hour the test
 * runs at.
 */
package com.ixrivan.keepfinance.ui.alarms;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.SystemClock;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.CreditCard;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ReminderKindEnum;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.dashboard.DashboardScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Alarms: the app schedules its three daily alarms on start; each request code the receiver gets
 * posts its notification (none from the configured quiet hour on); the reminder notification's
 * snooze actions reschedule it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    private Application app;
    private WalletDataCache cache;
    private Wallet wallet;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        DashboardScreens.freshProcess();
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        cache = TestApp.start();
        wallet = cache.getWallet();
        // The default items are created before the caches are cleared, so nothing read through the
        // cache afterwards was cached before they existed.
        cache.getDataManager().createDefaultItems(1000, 2000);
        cache.clearAllCaches();
    }

    /** The notifications are quiet from this hour on; 24 never comes, 0 always has. */
    private void quietFrom(int hour) {
        AppSettings settings = cache.getWalletPreferences();
        settings.startHour = hour;
        cache.getDataManager().walletDao.save(settings);
    }

    /**
     * Reads the request code from the intent's ALARM_REQUEST_CODE extra; an intent without that
     * extra gives -1.
     */
    private static int code(PendingIntent operation) {
        return shadowOf(operation).getSavedIntent().getIntExtra("ALARM_REQUEST_CODE", -1);
    }

    /**
     * One alarm per request code: if two share a code, HashMap.put keeps the one later in the
     * shadow's list, and alarms without the extra all fall into key -1.
     */
    private Map<Integer, ShadowAlarmManager.ScheduledAlarm> scheduled() {
        Map<Integer, ShadowAlarmManager.ScheduledAlarm> byCode = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            byCode.put(code(alarm.operation), alarm);
        }
        return byCode;
    }

    /** The alarm goes off: its PendingIntent is sent and the receiver runs. */
    private static void fire(PendingIntent operation) throws PendingIntent.CanceledException {
        operation.send();
        // Idling the main looper runs whatever the send queued there, so the receiver's work is
        // done before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        // Fails with the id in the message when nothing was posted; a notification without text
        // gives the string "null" through String.valueOf.
        Notification n = notifications.getNotification(id);
        assertNotNull("No notification " + id, n);
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private void dueReminder() {
        // An obligatory payment of 250 to the first active expenditure, due at once because
        // nextAlarmDate is now; the tests expect the reminder alarm to report it as one payment.
        Reminder r = new Reminder(wallet, ReminderKindEnum.ObligatoryPayment);
        r.name = "Rent";
        r.expenditurePayTo = cache.getActiveExpenditures().get(0);
        r.paySum = 250;
        r.nextAlarmDate = new Date();
        cache.getDataManager().reminderRepository.saveReminder(r);
        cache.clearAllCaches();
    }

    @Test
    public void startingTheAppSchedulesTheThreeDailyAlarms() {
        AppSettings settings = cache.getWalletPreferences();
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 9);
        at.set(Calendar.MINUTE, 30);
        settings.remindNotificationTime = at.getTime();
        cache.getDataManager().walletDao.save(settings);
        TestApp.launch();

        Map<Integer, ShadowAlarmManager.ScheduledAlarm> byCode = scheduled();
        // Exactly three alarms, for codes 6, 20 and 611; each repeats daily as RTC_WAKEUP, with
        // its next trigger in the coming 24 hours.
        assertEquals(3, byCode.size());
        for (int code : new int[]{6, 20, 611}) {
            ShadowAlarmManager.ScheduledAlarm alarm = byCode.get(code);
            assertNotNull("No alarm " + code, alarm);
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
            assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
        }
        // The code-6 alarm follows the stored reminder time, one minute later: 9:30 is stored and
        // 9:31 is expected.
        Calendar reminder = Calendar.getInstance();
        reminder.setTimeInMillis(byCode.get(6).triggerAtTime);
        assertEquals(9, reminder.get(Calendar.HOUR_OF_DAY));
        assertEquals(31, reminder.get(Calendar.MINUTE));
    }

    @Test
    public void eachAlarmPostsItsNotification() throws Exception {
        quietFrom(24);
        dueReminder();
        Account visa = new Account(wallet);
        visa.name = "Visa";
        visa.kind = AccountKindEnum.CreditCard;
        visa.creditCard = new CreditCard(visa);
        cache.getDataManager().accountManager.saveAccount(visa);
        cache.clearAllCaches();

        fire(AlarmScheduler.reminderIntent(app));
        // The reminder is posted under wallet id + 1 (for example, id 2 for wallet 1) with three
        // actions; actions 1 and 2 are the snoozes used in the last test.
        assertEquals(app.getString(R.string.today_you_have_one_payment), text(wallet.getId() + 1));
        assertEquals(3, notifications.getNotification(wallet.getId() + 1).actions.length);
        // Cleared so the delayed alarm's check below can pass only on a notification that alarm
        // posted itself.
        app.getSystemService(NotificationManager.class).cancelAll();

        fire(AlarmScheduler.delayedIntent(app));
        assertEquals(app.getString(R.string.today_you_have_one_payment), text(wallet.getId() + 1));

        fire(NoOpAlarms.noOpIntent(app));
        // The no-operations and credit-card checks share the id wallet + 2000, so the credit-card
        // text replaces the no-operations one.
        assertEquals(app.getString(R.string.today_no_operations_yet), text(wallet.getId() + 2000));

        fire(CreditCardAlarms.creditCardIntent(app));
        assertEquals(app.getString(R.string.check_credit_card_payments), text(wallet.getId() + 2000));
    }

    @Test
    public void eachWalletIsCheckedOnItsOwn() throws Exception {
        quietFrom(24);
        // The second wallet gets the first one's currency and the only credit card account, and
        // the first wallet gets a 5 outcome dated now, so the first wallet has neither a card to
        // check nor a day without operations.
        Wallet second = cache.getDataManager().walletManager.createWallet(cache.getUserAccount());
        second.walletSettings.currency = wallet.walletSettings.currency;
        cache.getDataManager().walletSettingsManager.saveWalletSettings(second);
        Account visa = new Account(second);
        visa.name = "Visa";
        visa.kind = AccountKindEnum.CreditCard;
        visa.creditCard = new CreditCard(visa);
        cache.getDataManager().accountManager.saveAccount(visa);
        Outcome coffee = new Outcome(wallet);
        coffee.account = cache.getActiveWalletAccounts().get(0);
        coffee.expenditure = cache.getActiveExpenditures().get(0);
        coffee.sum = 5;
        coffee.resultMoneyFromAccount = 5;
        coffee.calcResultMoneyToExpenditure();
        coffee.operationDate = new Date();
        coffee.labels = new ArrayList<>();
        cache.getDataManager().operationService.addOutcome(coffee, cache.getUserAccount());
        cache.clearAllCaches();

        fire(CreditCardAlarms.creditCardIntent(app));
        // Each wallet posts under its own id + 2000, so a missing notification for the first
        // wallet and a present one for the second show that each wallet was checked apart.
        assertNull(notifications.getNotification(wallet.getId() + 2000));
        assertEquals(app.getString(R.string.check_credit_card_payments), text(second.getId() + 2000));
        app.getSystemService(NotificationManager.class).cancelAll();

        fire(NoOpAlarms.noOpIntent(app));
        assertNull(notifications.getNotification(wallet.getId() + 2000));
        assertEquals(app.getString(R.string.today_no_operations_yet), text(second.getId() + 2000));
    }

    @Test
    public void nothingIsPostedFromTheQuietHourOn() throws Exception {
        // With hour 0 everything is quiet, so even the due reminder posts nothing.
        quietFrom(0);
        dueReminder();

        fire(AlarmScheduler.reminderIntent(app));
        fire(NoOpAlarms.noOpIntent(app));
        fire(CreditCardAlarms.creditCardIntent(app));
        assertEquals(0, notifications.size());
    }

    @Test
    public void snoozingKeepsTheOpenWalletsSettings() throws Exception {
        // The app started again on its data: its wallet is the one the records store hands out.
        WalletDataCache running = TestApp.restart();
        // The currency code is captured before the one-hour snooze runs; the open wallet must keep
        // the same settings after it.
        String currency = running.getWallet().walletSettings.currency.currencyCode;

        fire(AlarmScheduler.oneHourIntent(app));
        assertNotNull(running.getWallet().walletSettings.currency);
        assertEquals(currency, running.getWallet().walletSettings.currency.currencyCode);
    }

    @Test
    public void snoozeClosesTheReminderAndSchedulesItAgain() throws Exception {
        quietFrom(24);
        dueReminder();
        fire(AlarmScheduler.reminderIntent(app));
        Notification reminder = notifications.getNotification(wallet.getId() + 1);

        // Read before the snoozes. The exact equalities below need elapsed realtime to stay put
        // while the actions run: 1 hour is now + 3,600,000 ms and 4 hours is now + 14,400,000 ms.
        long now = SystemClock.elapsedRealtime();
        fire(reminder.actions[1].actionIntent);
        assertNull(notifications.getNotification(wallet.getId() + 1));
        ShadowAlarmManager.ScheduledAlarm again = scheduled().get(502);
        assertNotNull(again);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, again.type);
        assertEquals(now + 60 * 60 * 1000, again.triggerAtTime);

        // The 4 hours count from the same now, not from the 1-hour alarm set just before.
        fire(reminder.actions[2].actionIntent);
        assertEquals(now + 4 * 60 * 60 * 1000, scheduled().get(502).triggerAtTime);

        // Firing the rescheduled alarm posts the payment reminder again under wallet + 1.
        fire(scheduled().get(502).operation);
        assertEquals(app.getString(R.string.today_you_have_one_payment), text(wallet.getId() + 1));
    }
}
