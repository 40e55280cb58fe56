/*
 * Turns an incoming SMS broadcast into saved sms incomes. onReceive rebuilds the message parts
 * from the "pdus" extra. processSms loads the wallets with their settings and expanded templates,
 * and handleTemplates checks each wallet's templates in order against the sender of the first
 * part. In each wallet, the first template whose number matches and whose joined body yields a
 * positive sum gives one income, which is saved if the preference allows, announced through
 * WalletDataCache and shown as a notification. The app field is set by processSms and read by the
 * later helpers, so they only work after it.
 */
package com.ixrivan.keepfinance.ui.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.data.domain.SmsIncome;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.SmsIncomeNotification;

import java.util.ArrayList;
import java.util.Date;

/**
 * Receives incoming SMS and saves those matching a wallet's sms template as sms incomes.
 */
public class InboxSmsReceiver extends BroadcastReceiver {

    /**
     * Reassigned on every processed broadcast; saveIncome, showNotification and handleTemplates
     * read it.
     */
    private WalletDataCache app;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        // The action is compared ignoring case, and any other action is ignored.
        if (("android.provider.Telephony.SMS_RECEIVED".compareToIgnoreCase(intent.getAction()) == 0)) {
            SmsMessage[] msgs;
            try {
                Bundle bundle = intent.getExtras();
                // A long message arrives as several PDUs, one SmsMessage each; a missing bundle or
                // pdus extra throws and is caught below.
                Object[] pdus = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < msgs.length; i++) {
                    // From API 23 the "format" extra tells createFromPdu how to decode each PDU;
                    // older versions use the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String format = bundle.getString("format");
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i], format);
                    } else {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }
                }
                processSms(context, msgs);
            } catch (Exception e) {
                FileLogger.logException(e);
            }
        }
    }

    private void processSms(Context context, SmsMessage[] msgs) {
        // This also guards handleTemplates, which reads msgs[0].
        if (msgs.length == 0) {
            return;
        }

        app = WalletDataCache.getInstance(context);

        ArrayList<Wallet> wallets = app.getDataManager().walletManager.loadWallets();
        app.getDataManager().walletSettingsManager.attachSettings(wallets);
        for (Wallet wallet : wallets) {
            ArrayList<SmsTemplate> correctSmsTemplates = app.getDataManager().smsTemplateManager.getExpandedTemplates(wallet);
            // Each wallet is handled on its own, so one SMS can produce an income in more than one
            // wallet.
            handleTemplates(context, msgs, correctSmsTemplates);
        }
    }

    private void handleTemplates(Context context, SmsMessage[] msgs, ArrayList<SmsTemplate> smsTemplates) {
        //fetch msg
        SmsMessage first = msgs[0];
        //get phone num
        String number = first.getOriginatingAddress();
        for (SmsTemplate template : smsTemplates) {
            //check correct phone number
            if (template.isCorrectNumber(number)) {
                FileLogger.log("[InboxSmsReceiver] : Got a message with correct sms template number: " + template.number);
                SmsIncome newSms = createIncome(msgs, template);

                if (newSms != null) {
                    FileLogger.log("[InboxSmsReceiver] : Got a correct sms parsing : " + "timestamp : " + first.getTimestampMillis());
                    saveIncome(newSms);
                    app.notifyChanged("GOT_SMS_TAG", newSms);
                    showNotification(context, newSms);
                    // Stops at the first template that yields an income for this wallet.
                    return;
                }
            }
        }
    }

    private SmsIncome createIncome(SmsMessage[] msgs, SmsTemplate template) {
        //get msg body
        String body = readMessageBody(msgs);
        //check if correct body
        if (template.isCorrectBody(body)) {
            FileLogger.log("[InboxSmsReceiver] : createIncomeSms : Correct body: " + template.hintOne);
            //parse sum
            double parsedSum = SmsParser.parseSum(body, template);
            // parseSum gives 0 when no amount is found, and only a positive sum makes an income.
            if (parsedSum > 0) {
                FileLogger.log("[InboxSmsReceiver] : createIncomeSms : Correct paySum: " + String.valueOf(parsedSum));
                // The income is dated at receipt time, not with the message timestamp.
                return new SmsIncome(template.wallet, body, template.hintOne, parsedSum, new Date(), template);
            } else {
                FileLogger.log("[InboxSmsReceiver] : createIncomeSms : Cant parse paySum: " + body);
            }
        }
        return null;
    }

    private void saveIncome(SmsIncome smsIncome) {
        // Only the database write depends on this preference; the change broadcast and the
        // notification still happen.
        if (app.getWalletPreferences().saveSmsInReceiver) {
            FileLogger.log("[InboxSmsReceiver] : save income into DB.");
            app.getDataManager().smsIncomeManager.add(smsIncome);
        }
    }

    private String readMessageBody(SmsMessage[] msgs) {
        // Parts are joined in PDU order with nothing between them.
        String body = "";
        for (SmsMessage msg : msgs) {
            body += msg.getMessageBody();
        }
        return body;
    }

    private void showNotification(Context context, SmsIncome sms) {
        if (!app.getWalletPreferences().showSmsNotifications) {
            FileLogger.log("[InboxSmsReceiver] : createNotificationForSms : showSmsNotifications is false - no sms notification");
            return;
        }
        SmsIncomeNotification.showSmsIncomeNotification(context, sms);
    }
}
