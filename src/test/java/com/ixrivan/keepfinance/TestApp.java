package com.ixrivan.keepfinance;

import com.ixrivan.keepfinance.data.dao.DatabaseHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * Robolectric runs every test of a configuration in one class loader, so the app's process-wide
 * singletons must be dropped between tests, as a new process would.
 */
public final class TestApp {
    private TestApp() {
    }

    /** A fresh process on the test's own (empty) data folder: the app's first getInstance. */
    public static WalletDataCache start() {
        // The app reaches Retrofit on start (rates update), so its platform is chosen here first.
        TestServices.androidRetrofit();
        // No test reaches the real hosts: unless a test points them at a stand-in server, the
        // clients get a closed port on this machine.
        for (String host : new String[]{"keepfinance.cbr.url", "keepfinance.fns.url"}) {
            if (System.getProperty(host) == null) {
                System.setProperty(host, "http://127.0.0.1:1/");
            }
        }
        setStatic(DatabaseHelper.class, "instance", null);
        setStatic(DatabaseHelper.class, "writeDatabase", null);
        setStatic(DatabaseHelper.class, "readDatabase", null);
        return restart();
    }

    /** Starts the app on an empty database: MainActivity created, started and resumed. */
    public static MainActivity launch() {
        start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Drops the caches but keeps the database, as a restart of the app does. */
    public static WalletDataCache restart() {
        setStatic(WalletDataCache.class, "instance", null);
        setStatic(RecordsStore.class, "instance", null);
        return WalletDataCache.getInstance(RuntimeEnvironment.getApplication());
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
