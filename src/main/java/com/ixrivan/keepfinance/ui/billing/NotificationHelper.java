/*
 * Builds and cancels notifications and their channels. Every notification opens MainActivity on a
 * given wallet through a PendingIntent keyed by wallet id. The balance notification is an ongoing,
 * fixed-id notification that is shown only if the wallet preferences allow it. Cancelling walks
 * all loaded wallets and clears the per-wallet ids used by reminder and SMS notifications, then
 * clears the balance one. A channel is created just before each notify, because from Android O on,
 * notifications posted to a missing channel are not shown.
 */
package com.ixrivan.keepfinance.ui.billing;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class NotificationHelper {

    /**
     * Uses the device's default time zone: with an argument of 9, this is false at 08:59 and true
     * from 09:00.
     */
    public static boolean isHourAtLeast(int hourOfDay) {
        Date now = new Date();
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(now);
        return gc.get(Calendar.HOUR_OF_DAY) >= hourOfDay;
    }

    public static PendingIntent createOpenWalletIntent(Context context, int walletId) {
        // The wallet id goes in as an extra. FLAG_UPDATE_CURRENT makes a repeat call for the same
        // wallet replace that extra in the existing PendingIntent instead of adding a second one.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("INTENT_EXTRA_SELECTED_WALLET_ID", walletId);
        // request code per wallet, so each wallet keeps its own extras
        return PendingIntent.getActivity(context, walletId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Posts under the fixed id 5001, so only one balance notification exists and each call
     * replaces the last. It is ongoing and not auto-cancelled, so the user cannot swipe it away.
     */
    public static void showBalanceNotification(Context context, WalletDataCache cache, Wallet wallet, String title, String content, String[] detailedContent) {
        if (!cache.getWalletPreferences().showBalanceNotifications)
            return;
        NotificationCompat.Builder b =
                new NotificationCompat.Builder(context, "com.ixrivan.keepfinance.balance_channel")
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.drawable.ic_receipt_white_24dp)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);

        // Null or an empty array gives the plain one-line notification; otherwise every string
        // becomes one line of the expanded inbox view.
        boolean isDetailed = detailedContent != null && detailedContent.length > 0;
        if (isDetailed) {
            NotificationCompat.InboxStyle detailed = new NotificationCompat.InboxStyle();
            detailed.setBigContentTitle(title);
            for (String detailedContentItem : detailedContent) {
                detailed.addLine(detailedContentItem);
            }
            b.setStyle(detailed);
        }

        b.setContentIntent(createOpenWalletIntent(context, wallet.getId()));

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel must exist before notify on Android O and later; creating it again with the
        // same id does no harm.
        createBalanceChannel(notificationManager);

        notificationManager.notify(5001, b.build());
    }

    /**
     * The offsets +1, +2000 and +3000 match the ids used by the reminder, no-operations or
     * credit-card, and SMS-income notifications, and 5001 matches the balance notification.
     */
    public static void cancelAllNotifications(Context context, WalletDataCache cache) {
        ArrayList<Wallet> wallets = cache.getDataManager().walletManager.loadWallets();
        cache.getDataManager().walletSettingsManager.attachSettings(wallets);

        for (Wallet wallet : wallets) {
            dismissNotification(context, wallet.getId() + 1);
            dismissNotification(context, wallet.getId() + 2000);
            dismissNotification(context, wallet.getId() + 3000);
        }
        dismissNotification(context, 5001);
    }

    public static void dismissNotification(Context context, int notificationId) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * Does the same cancel as dismissNotification.
     */
    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    public static void createMainChannel(NotificationManager notificationManager) {

        // Channels exist only from API 26; older versions ignore the channel id passed to the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("com.ixrivan.keepfinance.main_channel",
                    "KeepFinance Main Channel", NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public static void createBalanceChannel(NotificationManager notificationManager) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("com.ixrivan.keepfinance.balance_channel",
                    "KeepFinance Balance Channel", NotificationManager.IMPORTANCE_DEFAULT);
            // Clearing the sound keeps repeated balance updates silent even though the channel has
            // default importance.
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
