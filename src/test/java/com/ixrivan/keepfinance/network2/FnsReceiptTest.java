package com.ixrivan.keepfinance.network2;

import com.ixrivan.keepfinance.TestServices;
import com.ixrivan.keepfinance.data.summary.TextTriple;
import com.ixrivan.keepfinance.network.PresenterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.servers.FnsReceiptServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The FNS receipt service clients against the local stand-in: sign-up and restore as
 * FnsRegisterDialog sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class FnsReceiptTest {
    private static final String URL_PROPERTY = "keepfinance.fns.url";
    private static final String PHONE = "+79161234567";
    private FnsReceiptServer server;
    private String oldUrl;

    @Before
    public void setUp() throws Exception {
        oldUrl = System.getProperty(URL_PROPERTY);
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
        assertNotNull(server.getPassword(PHONE));

        helper.register(user("Ivan", "ivan@example.com", PHONE));
        assertEquals("onUserExists", answers.next());

        helper.register(user("Ivan", "no mail", PHONE));
        assertEquals("onWrongRequest", answers.next());

        String firstPassword = server.getPassword(PHONE);
        helper.restore(user(null, null, PHONE));
        assertEquals("onRestored", answers.next());

        helper.restore(user(null, null, "+79990000000"));
        assertEquals("onUserNotFound", answers.next());
        assertNull(server.getPassword("+79990000000"));
        assertNotNull(firstPassword);
    }

    private static TextTriple user(String name, String email, String phone) {
        TextTriple data = new TextTriple();
        data.first = name;
        data.second = email;
        data.third = phone;
        return data;
    }

    /** Records which PresenterView callback each request ended in. */
    private static class Answers implements PresenterView {
        private final BlockingQueue<String> calls = new LinkedBlockingQueue<>();

        String next() throws InterruptedException {
            String call = calls.poll(10, TimeUnit.SECONDS);
            if (call == null) throw new AssertionError("No answer from the register helper");
            return call;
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
