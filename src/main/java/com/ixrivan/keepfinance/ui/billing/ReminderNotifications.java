/*
 * Posts reminder, no-operations and credit-card notifications for a wallet on the main channel.
 * Each one opens the wallet when tapped and is auto-cancelled. A sound is added only when high
 * priority is asked for. Ids are wallet id plus a fixed offset, so a newer notification of the
 * same kind replaces the older one for that wallet. The reminder notification also gets Open and
 * two snooze actions on Lollipop and later.
 */
package com.ixrivan.keepfinance.ui.billing;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.ui.alarms.AlarmScheduler;

import java.util.ArrayList;

public class ReminderNotifications {

    /**
     * The text depends on how many reminders there are and, for a single one, on its kind; the
     * list must hold at least one reminder.
     */
    public static void showRemindersNotification(Context context, Wallet currentWallet, ArrayList<Reminder> reminders, boolean highPriority) {

        NotificationCompat.Builder b =
                new NotificationCompat.Builder(context, "com.ixrivan.keepfinance.main_channel")
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.drawable.ic_notifications_white_24dp)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(getReminderSummaryText(context, reminders))
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);

        // Without highPriority no default sound is set, though the builder's priority stays HIGH
        // either way.
        if (highPriority) {
            b.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }

        // Actions appear in this order: Open, then the one-hour and four-hour snoozes.
        addOpenAction(context, b, currentWallet);
        addSnoozeActions(context, b);

        b.setContentIntent(NotificationHelper.createOpenWalletIntent(context, currentWallet.getId()));

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationHelper.createMainChannel(notificationManager);

        // Wallet id + 1 is the reminder slot that cancelAllNotifications also clears.
        notificationManager.notify(currentWallet.getId() + 1, b.build());
    }

    /**
     * Shows a fixed "no operations today" text under id wallet + 2000.
     */
    public static void showNoOperationsNotification(Context context, Wallet currentWallet, boolean highPriority) {

        NotificationCompat.Builder b =
                new NotificationCompat.Builder(context, "com.ixrivan.keepfinance.main_channel")
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.drawable.ic_receipt_white_24dp)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.today_no_operations_yet))
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);

        if (highPriority) {
            b.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }

        b.setContentIntent(NotificationHelper.createOpenWalletIntent(context, currentWallet.getId()));

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationHelper.createMainChannel(notificationManager);

        notificationManager.notify(currentWallet.getId() + 2000, b.build());
    }


    /**
     * Uses the same wallet + 2000 id as the no-operations notification, so for one wallet each
     * replaces the other.
     */
    public static void showCreditCardNotification(Context context, Wallet currentWallet, boolean highPriority) {

        NotificationCompat.Builder b =
                new NotificationCompat.Builder(context, "com.ixrivan.keepfinance.main_channel")
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.drawable.ic_credit_card_white_24dp)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.check_credit_card_payments))
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);

        if (highPriority) {
            b.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }

        b.setContentIntent(NotificationHelper.createOpenWalletIntent(context, currentWallet.getId()));

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationHelper.createMainChannel(notificationManager);

        notificationManager.notify(currentWallet.getId() + 2000, b.build());
    }

    /**
     * The Open action reuses createOpenWalletIntent with the same wallet request code, so it
     * behaves like tapping the notification body.
     */
    private static void addOpenAction(Context context, NotificationCompat.Builder b, Wallet currentWallet) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        b.addAction(R.drawable.ic_add_white_24dp, context.getString(R.string.open), NotificationHelper.createOpenWalletIntent(context, currentWallet.getId()));
    }

    /**
     * Snooze PendingIntents come from AlarmScheduler; both actions share one paused-bell icon.
     */
    private static void addSnoozeActions(Context context, NotificationCompat.Builder b) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        b.addAction(R.drawable.ic_notifications_paused_white_24dp, context.getString(R.string.one_hour), AlarmScheduler.oneHourIntent(context));
        b.addAction(R.drawable.ic_notifications_paused_white_24dp, context.getString(R.string.four_hour), AlarmScheduler.fourHourIntent(context));
    }

    /**
     * More than one reminder gives a generic text. Exactly one picks a text by its kind, and an
     * empty list fails at get(0).
     */
    private static String getReminderSummaryText(Context context, ArrayList<Reminder> reminders) {
        if (reminders.size() > 1)
            return context.getString(R.string.today_you_have_some_reminders);

        Reminder reminder = reminders.get(0);
        switch (reminder.reminderKind) {
            case Deposit:
                return context.getString(R.string.today_have_deposit_accrual);
            case Credit:
                return context.getString(R.string.today_you_need_to_pay_for_credit);
            case Income:
                return context.getString(R.string.today_is_income_accrual);
            // ObligatoryPayment and any kind not listed above share the single-payment text.
            case ObligatoryPayment:
            default:
                return context.getString(R.string.today_you_have_one_payment);
        }
    }
}
