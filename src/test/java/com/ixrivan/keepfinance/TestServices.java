package com.ixrivan.keepfinance;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Helpers for the service tests: test data files, waiting for the app's asynchronous callbacks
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

    /**
     * Waits until the condition holds and then until no thread runs code of the given class (an
     * HTTP callback that still works on the database after setting what the condition sees).
     */
    public static void awaitCallback(final String callbackClass, Condition condition) throws Exception {
        await(condition);
        await(new Condition() {
            @Override
            public boolean holds() {
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                    for (StackTraceElement frame : stack) {
                        if (frame.getClassName().equals(callbackClass)) return false;
                    }
                }
                return true;
            }
        });
    }

    /** True when the app logged a line containing the text since the last ShadowLog.clear(). */
    public static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LOG_TAG)) {
            if (item.msg != null && item.msg.contains(text)) return true;
        }
        return false;
    }
}
