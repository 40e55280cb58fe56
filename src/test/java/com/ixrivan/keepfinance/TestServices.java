package com.ixrivan.keepfinance;

import com.ixrivan.keepfinance.ui.sms.InboxSmsProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Helpers for the service tests: test data files, the SMS inbox stand-in's registration, waiting for the app's asynchronous callbacks
 * (HTTP threads, AsyncTask results posted to the main looper) and the app's log lines.
 */
public final class TestServices {
    /** Tag FileLogger writes to logcat under. */
    public static final String LOG_TAG = "com.ixrivan.kf.log";

    private TestServices() {
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Registers a fresh, empty SMS inbox stand-in (stubs/) as the phone's "sms" provider. */
    public static InboxSmsProvider smsInbox() {
        return Robolectric.setupContentProvider(InboxSmsProvider.class, "sms");
    }

    /** A file under src/test/resources, e.g. "/services/cbr-rates.txt". */
    public static File resource(String path) {
        URL url = TestServices.class.getResource(path);
        if (url == null) throw new IllegalArgumentException("No test resource " + path);
        try {
            return new File(url.toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Makes Retrofit deliver its callbacks on the main looper, as it does on a device: Retrofit
     * picks its Android platform from java.vm.name once per class loader, so the name is "Dalvik"
     * while its platform is made. Call before any Retrofit use in the test's sandbox.
     */
    public static void androidRetrofit() {
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class<?> platform = Class.forName("retrofit2.Platform", true, TestServices.class.getClassLoader());
            java.lang.reflect.Method get = platform.getDeclaredMethod("get");
            get.setAccessible(true);
            Object current = get.invoke(null);
            if (!current.getClass().getName().equals("retrofit2.Platform$Android")) {
                throw new IllegalStateException("Retrofit was set up before androidRetrofit(): " + current);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.holds()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting");
            Thread.sleep(20);
        }
    }

    /** True when the app logged a line containing the text since the last ShadowLog.clear(). */
    public static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LOG_TAG)) {
            if (item.msg != null && item.msg.contains(text)) return true;
        }
        return false;
    }
}
