/*
 * Handles the alarm broadcasts built by AlarmScheduler, CreditCardAlarms and NoOpAlarms,
 * dispatching on the ALARM_REQUEST_CODE extra. The three notification paths share one shape: they
 * read preferences from WalletDataCache, stop when the matching flag is off or
 * NotificationHelper.isHourAtLeast(startHour) returns true, load all wallets with settings
 * attached, and show a notification for each wallet that qualifies. Codes 102 and 103 instead
 * clear notifications and queue a delayed reminder alarm.
 */
package com.ixrivan.keepfinance.ui.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.NotificationHelper;
import com.ixrivan.keepfinance.ui.billing.ReminderNotifications;

import java.util.ArrayList;
import java.util.Date;

public class BaseAlarmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any Exception is logged here rather than thrown out of onReceive.
        try {
            FileLogger.log("RECEIVE ALARM " + new Date().toString());
            if (intent.hasExtra("ALARM_REQUEST_CODE")) {
                // A missing value gives -1, which matches no case; codes with no case are only
                // logged.
                int code = intent.getIntExtra("ALARM_REQUEST_CODE", -1);
                FileLogger.log("requestCode = " + String.valueOf(code));
                switch (code) {
                    // 6 is the daily reminder and 502 the delayed one from scheduleAfterHours;
                    // both run the same reminder check.
                    case 6:
                        sendReminderAlarm(context);
                        break;
                    case 502:
                        sendReminderAlarm(context);
                        break;
                    case 20:
                        sendNoOperationsAlarm(context);
                        break;
                    case 611:
                        sendCreditCardAlarm(context);
                        break;
                    // 102 and 103 differ only in the delay passed on: one or four hours.
                    case 102:
                        rescheduleAfterHours(context, 1);
                        break;
                    case 103:
                        rescheduleAfterHours(context, 4);
                        break;
                }
            }
        }
        catch (Exception ex){
            FileLogger.logException(ex);
        }
    }

    private void sendNoOperationsAlarm(Context context){
        WalletDataCache session = WalletDataCache.getInstance(context);
        boolean bigPause = NotificationHelper.isHourAtLeast(session.getWalletPreferences().startHour);
        if (session.getWalletPreferences().showNoOperationsNotifications && !bigPause) {
            ArrayList<Wallet> wallets = session.getDataManager().walletManager
                    .loadWallets();
            session.getDataManager().walletSettingsManager.attachSettings(wallets);
            // first is true only for the first notification shown in a run. Example: wallets A (no
            // operations today), B (some) and C (none) give A with true and C with false.
            boolean first = true;
            for (Wallet w : wallets) {
                // A wallet qualifies when its report holds no items for today.
                boolean hasOps = session.getWalletReport(w).todayItems.size() > 0;
                if (!hasOps) {
                    FileLogger.log("NO OPERATIONS RECEIVER FOR WALLET " + w.name);
                    ReminderNotifications.showNoOperationsNotification(context, w, first);
                    first = false;
                }
            }
        }
    }

    private void sendCreditCardAlarm(Context context){
        WalletDataCache session = WalletDataCache.getInstance(context);
        boolean bigPause = NotificationHelper.isHourAtLeast(session.getWalletPreferences().startHour);
        if (session.getWalletPreferences().showCreditCardNotifications && !bigPause) {
            ArrayList<Wallet> wallets = session.getDataManager().walletManager
                    .loadWallets();
            session.getDataManager().walletSettingsManager.attachSettings(wallets);
            boolean first = true;
            for (Wallet w : wallets) {
                boolean hasCreditCards = hasCreditCards(session, w);
                // This logs every wallet, whether it qualifies or not.
                FileLogger.log("CREDIT CARD RECEIVER =  " + String.valueOf(hasCreditCards));
                if (hasCreditCards) {
                    FileLogger.log("CREDIT CARD RECEIVER FOR WALLET " + w.name);
                    ReminderNotifications.showCreditCardNotification(context, w, first);
                    first = false;
                }
            }
        }
    }

    /**
     * Each wallet is checked against its own active accounts.
     */
    private boolean hasCreditCards(WalletDataCache session, Wallet wallet) {
        // The loop stops at the first credit-card account; a wallet with no active accounts gives
        // false.
        for (Account a : session.getActiveAccounts(wallet)) {
            if (a.kind == AccountKindEnum.CreditCard)
                return true;
        }
        return false;
    }

    private void sendReminderAlarm(Context context) {
        WalletDataCache session = WalletDataCache.getInstance(context);
        boolean bigPause = NotificationHelper.isHourAtLeast(session.getWalletPreferences().startHour);
        if (session.getWalletPreferences().showRemindNotifications && !bigPause) {
            ArrayList<Wallet> wallets = session.getDataManager().walletManager.loadWallets();
            session.getDataManager().walletSettingsManager.attachSettings(wallets);
            boolean first = true;
            for (Wallet w : wallets) {
                // A wallet with at least one reminder in its reminder report gets one notification
                // carrying the whole list.
                ArrayList<Reminder> dueReminders = session.getWalletReminderReport(w).getReminders();
                if (dueReminders.size() > 0) {
                    FileLogger.log("WE HAVE SOME TODAY REMINDERS");
                    ReminderNotifications.showRemindersNotification(context, w, dueReminders,first);
                    first = false;
                }
            }
        }
    }

    /**
     * Unlike the other handlers, this ignores the notification flags and the start hour.
     */
    private void rescheduleAfterHours(Context context, int hours) {
        WalletDataCache session = WalletDataCache.getInstance(context);
        ArrayList<Wallet> wallets = session.getDataManager().walletManager.loadWallets();
        session.getDataManager().walletSettingsManager.attachSettings(wallets);
        for (Wallet wallet : wallets) {
            // For every loaded wallet, the notification whose id is the wallet id plus one is
            // cancelled.
            NotificationHelper.cancelNotification(context, wallet.getId() + 1);
        }
        // One delayed alarm is scheduled after the loop for all wallets; it comes back as code
        // 502.
        AlarmScheduler.scheduleAfterHours(context, hours);
    }
}
