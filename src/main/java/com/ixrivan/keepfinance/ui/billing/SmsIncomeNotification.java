package com.ixrivan.keepfinance.ui.billing;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.ba;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.SmsIncome;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.NumberHelper;

public class SmsIncomeNotification {

    /**
     * Posted with id wallet id + 3000, so a newer SMS income for the same wallet replaces the
     * older notification.
     */
    public static void showSmsIncomeNotification(Context context, SmsIncome income) {
        FileLogger.log("showRemindersNotification");

        ba.c b =
                new ba.c(context, "com.ixrivan.keepfinance.main_channel")
                        .a(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .a(R.drawable.ic_chat_white_24dp)
                        .a(context.getString(R.string.app_name))
                        .b(buildSmsIncomeText(context, income))
                        .b(true)
                        .c(1);

        b.a(NotificationHelper.createOpenWalletIntent(context, income.wallet.getId()));

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationHelper.createMainChannel(notificationManager);

        notificationManager.notify(income.wallet.getId() + 3000, b.a());
    }

    private static String buildSmsIncomeText(Context ctx, SmsIncome income) {
        StringBuilder sb = new StringBuilder();
        // The order is card, space, label, space, amount, then the currency symbol directly after
        // the amount with no space.
        sb.append(income.card);
        sb.append(" ");
        sb.append(ctx.getString(R.string.on_sum));
        sb.append(" ");
        sb.append(NumberHelper.formatNumber(income.sumOne, false));
        // The symbol is left out when there is no template or no default account.
        if (income.smsTemplate != null && income.smsTemplate.defaultAccount != null) {
            sb.append(income.smsTemplate.defaultAccount.currency.symbol);
        }
        return sb.toString();
    }
}
