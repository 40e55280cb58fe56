/*
 * Robolectric tests that deliver a hand-built SMS_RECEIVED broadcast to the app and check the
 * receiver's three results: a row in SmsIncomes, a value pushed to the data cache's observers
 * under GOT_SMS_TAG, and a notification. setUp gives a fresh wallet with default items and one
 * switched-on template for sender 900 with the hint card*1234. It then turns on saving in the
 * receiver and registers the observer. receive builds the PDU with deliverPdu, broadcasts it and
 * drains the main looper, so each test asserts only after the receiver has run.
 */
package com.ixrivan.keepfinance.ui.sms;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.data.dao.DatabaseHelper;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.dashboard.DashboardScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * An SMS arriving (the SMS_RECEIVED broadcast with its PDUs) from the sender of one of the
 * wallet's SMS templates is stored as an SMS income and notified.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxSmsReceiverTest {
    /**
     * The sum 150.00 and currency RUB fit the template's currency symbol and '.' separator, so
     * storedIncomes expects 150 in SumOne.
     */
    private static final String BODY = "Card*1234 purchase 150.00 RUB SHOP";

    private Application app;
    private WalletDataCache cache;
    private Wallet wallet;
    private ShadowNotificationManager notifications;
    /**
     * Values the observer got under GOT_SMS_TAG, one per SMS the receiver reported; the observer
     * is registered last in setUp, so nothing from setUp lands here.
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() {
        DashboardScreens.freshProcess();
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        cache = TestApp.start();
        wallet = cache.getWallet();
        cache.getDataManager().createDefaultItems(1000, 2000);
        // Caches are cleared after the default items are made so getActiveWalletAccounts sees the
        // new accounts; the first of them becomes the template's account.
        cache.clearAllCaches();
        Account card = cache.getActiveWalletAccounts().get(0);
        SmsTemplate template = new SmsTemplate(wallet);
        template.number = "900";
        template.hintOne = "card*1234";
        template.currencySymbol = "RUB";
        template.doubleSeparator = '.';
        template.defaultAccount = card;
        template.isSwitchedOn = true;
        cache.getDataManager().smsTemplateManager.add(template);
        // The template cache is dropped so the receiver reads the newly added template.
        cache.clearSmsTemplateCache();
        // Saving starts on; theSaveAndNotifySwitchesAreObeyed turns it off for its first SMS.
        saveSms(true);
        cache.addObserver(new Observer() {
            @Override
            public void onChanged(String tag, Object value) {
                if (tag.equals("GOT_SMS_TAG")) got.add(value);
            }
        });
    }

    /** The developer setting "save SMS in the receiver". */
    private void saveSms(boolean on) {
        // Reads the stored preferences, flips the one flag and saves the whole settings object
        // back, so the other flags keep their stored values.
        AppSettings settings = cache.getWalletPreferences();
        settings.saveSmsInReceiver = on;
        cache.getDataManager().walletDao.save(settings);
    }

    private void receive(String sender, String body) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // One PDU in the pdus array, with the 3gpp format telling the platform how to parse it.
        intent.putExtra("pdus", new Object[]{deliverPdu(sender, body)});
        intent.putExtra("format", "3gpp");
        app.sendBroadcast(intent);
        // The broadcast reaches the receiver through the main looper, so the looper is idled
        // before the caller asserts anything.
        ShadowLooper.idleMainLooper();
    }

    private static int storedIncomes(String fullSms) {
        // Counts the incomes saved for exactly this SMS text; a matching row whose SumOne is not
        // 150 fails the test instead of being counted, and no rows gives 0.
        Cursor c = DatabaseHelper.getDatabase(false).rawQuery(
                "SELECT SumOne FROM SmsIncomes WHERE FullSms = ?", new String[]{fullSms});
        int n = 0;
        while (c.moveToNext()) {
            assertEquals(150.0, c.getDouble(0), 0.001);
            n++;
        }
        c.close();
        return n;
    }

    @Test
    public void aBankSmsBecomesAnSmsIncomeAndANotification() {
        receive("900", BODY);

        assertEquals(1, storedIncomes(BODY));
        assertEquals(1, got.size());
        // The receiver's notification is looked up by the wallet's id plus 3000.
        Notification n = notifications.getNotification(wallet.getId() + 3000);
        assertNotNull(n);
        String symbol = cache.getActiveWalletAccounts().get(0).currency.symbol;
        // The text starts with the template's hint in its lowercase form rather than the SMS's
        // Card*1234, and shows the sum as 150 without decimals, followed by the account's currency
        // symbol.
        assertEquals("card*1234 " + app.getString(R.string.on_sum) + " 150" + symbol,
                String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void anSmsOfAnotherSenderOrWithoutSumIsIgnored() {
        // Sender 555 matches no template; the second SMS comes from 900 but carries no sum, so
        // neither gives an income, an observer value or a notification.
        receive("555", BODY);
        receive("900", "Card*1234 your code is ready");

        assertEquals(0, storedIncomes(BODY));
        assertEquals(0, got.size());
        assertEquals(0, notifications.size());
    }

    @Test
    public void theSaveAndNotifySwitchesAreObeyed() {
        // With saving off, the SMS is still notified but no income row is written.
        saveSms(false);
        receive("900", BODY);
        assertEquals(0, storedIncomes(BODY));
        assertNotNull(notifications.getNotification(wallet.getId() + 3000));

        // Clears the first notification so the null check below only sees what the second SMS
        // posts.
        app.getSystemService(NotificationManager.class).cancelAll();
        AppSettings settings = cache.getWalletPreferences();
        settings.showSmsNotifications = false;
        settings.saveSmsInReceiver = true;
        cache.getDataManager().walletDao.save(settings);
        receive("900", BODY);
        assertEquals(1, storedIncomes(BODY));
        assertNull(notifications.getNotification(wallet.getId() + 3000));
    }

    /**
     * A GSM SMS-DELIVER PDU (3GPP TS 23.040) from a national number, with the text in UCS-2.
     */
    static byte[] deliverPdu(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER, no more messages
        // The address length is the count of digits, 3 for 900, not the count of bytes that
        // follow.
        pdu.write(sender.length());
        pdu.write(0x81); // national numbering plan
        // Digits go out as swapped pairs, padded with F when their count is odd: 900 becomes 900F,
        // written as 0x09 then 0xF0.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00); // protocol identifier
        pdu.write(0x08); // UCS-2
        byte[] timestamp = {0x42, 0x10, 0x10, 0x21, 0x00, 0x00, 0x00};
        pdu.write(timestamp, 0, timestamp.length);
        // The user-data length is the byte count of the UCS-2 text, two bytes per character, so
        // BODY's 34 characters give 68.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }
}
