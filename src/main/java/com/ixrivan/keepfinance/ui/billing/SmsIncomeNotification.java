/*
 * Posts a notification for an income read from an SMS, showing the card and the formatted sum and
 * opening the income's wallet when tapped. It uses the main channel and the id wallet + 3000, so a
 * new income for the same wallet replaces the previous notification, and cancelAllNotifications
 * clears it.
 */
package com.ixrivan.keepfinance.ui.billing;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.SmsIncome;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.NumberHelper;

public class SmsIncomeNotification {

    public static void showSmsIncomeNotification(Context context, SmsIncome income) {
        FileLogger.log("showRemindersNotification");

        NotificationCompat.Builder b =
                new NotificationCompat.Builder(context, "com.ixrivan.keepfinance.main_channel")
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.drawable.ic_chat_white_24dp)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(buildSmsIncomeText(context, income))
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);

        // The wallet id comes from the income, so the income must have a wallet attached.
        b.setContentIntent(NotificationHelper.createOpenWalletIntent(context, income.wallet.getId()));

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationHelper.createMainChannel(notificationManager);

        // The +3000 offset keeps it apart from the reminder (+1) and no-operations or credit-card
        // (+2000) slots of the same wallet.
        notificationManager.notify(income.wallet.getId() + 3000, b.build());
    }

    /**
     * Builds card, space, the on_sum label, space, then the number. The currency symbol follows
     * the number with no space, and only when the SMS template has a default account; otherwise
     * the text ends with the bare number.
     */
    private static String buildSmsIncomeText(Context ctx, SmsIncome income) {
        StringBuilder sb = new StringBuilder();
        sb.append(income.card);
        sb.append(" ");
        sb.append(ctx.getString(R.string.on_sum));
        sb.append(" ");
        sb.append(NumberHelper.formatNumber(income.sumOne, false));
        // Both the template and its default account are checked, so a missing one just leaves out
        // the symbol.
        if (income.smsTemplate != null && income.smsTemplate.defaultAccount != null) {
            sb.append(income.smsTemplate.defaultAccount.currency.symbol);
        }
        return sb.toString();
    }
}
