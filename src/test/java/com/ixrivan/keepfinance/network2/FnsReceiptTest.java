/*
 * Runs FnsRegisterHttpHelper and FnsReceiptChecker against a local FnsReceiptServer loaded from a
 * JSON resource, whose URL is passed in through a system property in setUp and restored in
 * tearDown. The helper's callbacks land in the Answers queue, and next() takes them one at a time
 * after waiting, so each request's outcome is checked in the order the requests were sent. The
 * receipt test first registers the phone, copies the password the server issued into the wallet
 * preferences, and then feeds parsed QR strings to the checker, whose results are collected in a
 * list.
 */
package com.ixrivan.keepfinance.network2;

import android.app.Activity;

import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.TestServices;
import com.ixrivan.keepfinance.data.summary.DocumentWrapper;
import com.ixrivan.keepfinance.data.summary.QrCodeParseResult;
import com.ixrivan.keepfinance.data.summary.Receipt;
import com.ixrivan.keepfinance.data.summary.TextTriple;
import com.ixrivan.keepfinance.network.PresenterView;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.dialogs2.FnsReceiptChecker;
import com.ixrivan.keepfinance.ui.qrcode.QrCodeParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import stubs.servers.FnsReceiptServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The FNS receipt service clients against the local stand-in: sign-up and restore as
 * FnsRegisterDialog sends them, and a scanned receipt checked as ReceiptOperationViewController does
 * (QrCodeParser, then FnsReceiptChecker).
 */
@RunWith(RobolectricTestRunner.class)
public class FnsReceiptTest {
    private static final String URL_PROPERTY = "keepfinance.fns.url";
    /**
     * One phone serves as the registered number in both tests.
     */
    private static final String PHONE = "+79161234567";
    private FnsReceiptServer server;
    private String oldUrl;

    @Before
    public void setUp() throws Exception {
        TestServices.androidRetrofit();
        oldUrl = System.getProperty(URL_PROPERTY);
        // A new server per test, so each test begins with no phone registered and the first
        // register call can answer onRegistered.
        server = new FnsReceiptServer(TestServices.resource("/services/fns-receipts.json"), 0).start();
        System.setProperty(URL_PROPERTY, server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        if (oldUrl == null) System.clearProperty(URL_PROPERTY);
        else System.setProperty(URL_PROPERTY, oldUrl);
    }

    @Test
    public void signUpAndRestoreAnswerNewRepeatedAndUnknownPhones() throws Exception {
        Answers answers = new Answers();
        FnsRegisterHttpHelper helper = new FnsRegisterHttpHelper(answers);

        helper.register(user("Ivan", "ivan@example.com", PHONE));
        assertEquals("onRegistered", answers.next());
        // A new sign-up leaves a password stored on the server for that phone.
        assertNotNull(server.getPassword(PHONE));

        helper.register(user("Ivan", "ivan@example.com", PHONE));
        // Signing up the same phone again must answer onUserExists.
        assertEquals("onUserExists", answers.next());

        helper.register(user("Ivan", "no mail", PHONE));
        // A value that is not an e-mail address must be refused with onWrongRequest.
        assertEquals("onWrongRequest", answers.next());

        // Restore needs only the phone, so name and e-mail are left null.
        helper.restore(user(null, null, PHONE));
        assertEquals("onRestored", answers.next());

        helper.restore(user(null, null, "+79990000000"));
        assertEquals("onUserNotFound", answers.next());
        // An unknown phone gets onUserNotFound and no password is created for it.
        assertNull(server.getPassword("+79990000000"));
    }

    @Test
    public void aScannedReceiptFillsItsLinesAndAnUnknownOneEndsInTheErrorPath() throws Exception {
        WalletDataCache cache = TestApp.start();
        // The checker takes an Activity, so a real one is built and set up through Robolectric.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Answers answers = new Answers();
        new FnsRegisterHttpHelper(answers).register(user("Ivan", "ivan@example.com", PHONE));
        assertEquals("onRegistered", answers.next());
        // The phone and the password sent by SMS, as the QR code settings screen stores them.
        cache.getWalletPreferences().receiptLogin = PHONE;
        // Login and password are read from these preferences when the checker asks for a receipt.
        cache.getWalletPreferences().receiptPassword = server.getPassword(PHONE);
        final List<DocumentWrapper> results = new ArrayList<>();
        // Each result, including a null one on failure, is appended to the list.
        FnsReceiptChecker checker = new FnsReceiptChecker(activity, cache, results::add);

        QrCodeParseResult scan = new QrCodeParser().parse("t=20240301T1530&s=150.00&fn=9289000100123456&i=12345&fp=3456789012&n=1");
        assertTrue(scan.isValid());
        checker.check(scan);
        TestServices.await(() -> results.size() == 1);
        Receipt receipt = results.get(0).getDocument().getReceipt();
        // The served receipt must match the scanned sum: the two items, 89.5 + 60.5, add up to
        // 150.0, the value of s in the QR string.
        assertEquals(scan.sum, receipt.getTotal(), 1e-9);
        assertEquals(2, receipt.getItems().size());
        assertEquals("Milk 1 l", receipt.getItems().get(0).getName());
        assertEquals(89.5, receipt.getItems().get(0).getSum(), 1e-9);
        assertEquals("Bread", receipt.getItems().get(1).getName());
        assertEquals(60.5, receipt.getItems().get(1).getSum(), 1e-9);

        ShadowLog.clear();
        // The same receipt data except for the fp field, which matches no receipt on the server.
        checker.check(new QrCodeParser().parse("t=20240301T1530&s=150.00&fn=9289000100123456&i=12345&fp=1111111111&n=1"));
        TestServices.await(() -> results.size() == 2);
        // A receipt that cannot be fetched reaches the callback as null, and the failure is
        // logged.
        assertNull(results.get(1));
        assertTrue(TestServices.logged("[FnsCheckViewController] : cant get receipt."));
    }

    /**
     * Packs name, e-mail and phone into first, second and third, the order the helper reads them
     * in.
     */
    private static TextTriple user(String name, String email, String phone) {
        TextTriple data = new TextTriple();
        data.first = name;
        data.second = email;
        data.third = phone;
        return data;
    }

    /** Records which PresenterView callback each request ended in. */
    private static class Answers implements PresenterView {
        /**
         * A concurrent queue, so callbacks arriving on another thread and next() on the test
         * thread can share it.
         */
        private final BlockingQueue<String> calls = new LinkedBlockingQueue<>();

        /**
         * Waits until some callback has arrived, then removes and returns the oldest one.
         */
        String next() throws Exception {
            TestServices.await(() -> !calls.isEmpty());
            return calls.poll();
        }

        @Override public void onRegistered() { calls.add("onRegistered"); }
        @Override public void onRestored() { calls.add("onRestored"); }
        @Override public void onUserExists() { calls.add("onUserExists"); }
        @Override public void onUserNotFound() { calls.add("onUserNotFound"); }
        @Override public void onWrongRequest() { calls.add("onWrongRequest"); }
        @Override public void onServiceUnavailable() { calls.add("onServiceUnavailable"); }
        @Override public void onNoInternetConnection() { calls.add("onNoInternetConnection"); }
        @Override public void onError() { calls.add("onError"); }
    }
}
