/*
 * Drives the App settings screen through ScreenDriver. openRow opens the drawer entry and clicks a
 * row of the settings list by position; the constants name the position of each setting. Stored
 * values are checked on a fresh load from TestApp.restart, not on the running screen. A temporary
 * folder is set as keepfinance.drive.dir for the sync test. The default locale, that property and
 * the SyncManager singleton are restored or cleared after each test, so nothing carries into the
 * next.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.TestServices;
import com.ixrivan.keepfinance.backup.JsonBackupHandler;
import com.ixrivan.keepfinance.data.domain.enums.WidgetThemeEnum;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.sync.SyncManager;
import com.ixrivan.keepfinance.ui.ScreenDriver;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.d.ThemeColor;
import com.ixrivan.keepfinance.ui.settings.NotificationSettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App settings (drawer → App settings): language and theme, notifications, widget theme, the
 * developer page under About, help, e-mail and share.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsScreenTest {
    /**
     * Positions in the settings list passed to ScreenDriver.clickRow; they must follow the list if
     * its rows are reordered.
     */
    private static final int LANGUAGE = 1, THEME = 2, NOTIFICATIONS = 3, WIDGET = 6, EMAIL = 9, SHARE = 12,
            ABOUT = 15, HELP = 16;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File drive;
    private Locale oldLocale;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        oldLocale = Locale.getDefault();
        drive = folder.newFolder("drive");
        System.setProperty("keepfinance.drive.dir", drive.getPath());
        // Cleared before launch so the app gets a new SyncManager instead of one left by an
        // earlier test.
        TestApp.setStatic(SyncManager.class, "instance", null);
        activity = ScreenDriver.launchReady();
    }

    @After
    public void tearDown() {
        Locale.setDefault(oldLocale);
        System.clearProperty("keepfinance.drive.dir");
        TestApp.setStatic(SyncManager.class, "instance", null);
    }

    @Test
    public void languageAndThemeAreAppliedToTheRecreatedScreen() {
        openRow(LANGUAGE);
        // Position 1 of the language dialog is expected to store "ru"; the change recreates the
        // activity, and the new activity's resources must use it.
        MainActivity recreated = recreatedBy(() -> pick(1));
        assertEquals("ru", TestApp.restart().getWalletPreferences().language);
        assertEquals("ru", recreated.getResources().getConfiguration().locale.getLanguage());

        // The next steps work on the recreated activity, and the language set before must survive
        // the theme change.
        activity = recreated;
        openRow(THEME);
        recreated = recreatedBy(() -> pick(ThemeColor.Dark.ordinal()));
        assertEquals(ThemeColor.Dark, TestApp.restart().getWalletPreferences().colorTheme);
        assertEquals(R.style.AppTheme_Dark, recreated.getThemeResId());
        assertEquals("ru", recreated.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void notificationSwitchesAreStoredWhenTheScreenCloses() {
        openRow(NOTIFICATIONS);
        ScreenDriver.shown(activity, NotificationSettingsFragment.class);
        // Each switch is clicked once; the values are checked only after back closes the screen,
        // and then on a fresh load.
        activity.findViewById(R.id.app_settings_show_no_op_notification_control).performClick();
        activity.findViewById(R.id.app_settings_show_balance_notification_control).performClick();
        activity.onBackPressed();
        ScreenDriver.shown(activity, AppSettingsFragment.class);

        AppSettings stored = TestApp.restart().getWalletPreferences();
        assertFalse(stored.showNoOperationsNotifications);
        assertTrue(stored.showBalanceNotifications);
    }

    @Test
    public void widgetThemeIsStored() {
        // Dark before any change, Light after picking its ordinal.
        assertEquals(WidgetThemeEnum.Dark, TestApp.restart().getWalletPreferences().widgetTheme);
        openRow(WIDGET);
        pick(WidgetThemeEnum.Light.ordinal());
        assertEquals(WidgetThemeEnum.Light, TestApp.restart().getWalletPreferences().widgetTheme);
    }

    @Test
    public void developerPageViewsAndSendsTheLogAndCleansSync() throws Exception {
        // A sync file from another device is put in the drive folder first, so the clean sync has
        // something to delete.
        String syncFile = driveFile(JsonBackupHandler.MIME_TYPE);
        openRow(ABOUT);
        ScreenDriver.shown(activity, AboutFragment.class);
        ScreenDriver.menu(activity, R.id.action_developer);
        ScreenDriver.shown(activity, DeveloperSettingsFragment.class);

        // Log to file on, then the clean sync empties the sync folder (and logs as it goes).
        long logged = FileLogger.getLogFile().length();
        // logged was read before this switch turns logging on; File.length is 0 for a missing
        // file, so logTail then returns the whole file.
        activity.findViewById(R.id.developer_settings_log_on_control).performClick();
        activity.findViewById(R.id.clean_sync).performClick();
        // Done once the other device's .meta file is gone and the manager's private state is back
        // to Idle.
        TestServices.await(() -> !new File(drive, syncFile + ".meta").exists()
                && ScreenDriver.field(SyncManager.getInstance(), "state") == SyncManager.SyncState.Idle);
        assertTrue(FileLogger.logFileExists());
        assertTrue(logTail(logged).contains("[SyncManager] : delete all files. Clean sync."));
        Uri log = Uri.fromFile(FileLogger.getLogFile());

        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(log, "text/plain");
        // Registering an activity for the intent lets the package manager resolve it before the
        // button that starts it is pressed.
        handledByAnApp(view);
        activity.findViewById(R.id.view_log_file).performClick();
        Intent shown = chosen();
        assertEquals(Intent.ACTION_VIEW, shown.getAction());
        assertEquals(log, shown.getData());

        handledByAnApp(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@developer.example")));
        // Sending also goes through a chooser; the log travels as EXTRA_STREAM on a SENDTO intent.
        activity.findViewById(R.id.send_log_file).performClick();
        Intent sent = chosen();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals(log, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void helpEmailAndShareStartTheirApps() {
        openRow(HELP);
        // Help asks for confirmation and then starts its VIEW intent directly, with no chooser;
        // e-mail and share go through one.
        ScreenDriver.confirm();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.kf_site_help)), help.getData());

        openRow(EMAIL);
        Intent mail = chosen();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        openRow(SHARE);
        Intent share = chosen();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with the store path for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));
    }

    private void openRow(int row) {
        ScreenDriver.drawer(activity, R.id.main_nav_app_settings);
        RecyclerView list = (RecyclerView) ScreenDriver.shown(activity, AppSettingsFragment.class)
                .getView().findViewById(R.id.base_list_fragment_items_view);
        ScreenDriver.clickRow(list, row);
    }

    private static void pick(int position) {
        ScreenDriver.dialogItem(position);
        ScreenDriver.confirm();
    }

    /** The activity the app builds anew (Activity.recreate) while the action runs. */
    private static MainActivity recreatedBy(Runnable action) {
        // A one-element array so the anonymous callback can set the result.
        final MainActivity[] created = new MainActivity[1];
        Application app = RuntimeEnvironment.getApplication();
        Application.ActivityLifecycleCallbacks callbacks = new LifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                // Each MainActivity created while the action runs overwrites the slot, so the last
                // one created is returned.
                if (a instanceof MainActivity) created[0] = (MainActivity) a;
            }
        };
        app.registerActivityLifecycleCallbacks(callbacks);
        try {
            action.run();
            ScreenDriver.idle();
        } finally {
            // Unregistered in finally so the callback never outlives this call, even when the
            // action throws.
            app.unregisterActivityLifecycleCallbacks(callbacks);
        }
        assertNotNull("The screen was not recreated", created[0]);
        return created[0];
    }

    /** The intent inside the app chooser the screen started. */
    private Intent chosen() {
        ScreenDriver.idle();
        // Fails unless the next started activity is a chooser; the intent it wraps is its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private void handledByAnApp(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.viewer";
        info.activityInfo.name = "Viewer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private static String logTail(long from) throws Exception {
        // Decodes the bytes from the offset to the end as UTF-8, so only what was logged after
        // that length was read is returned.
        byte[] all = java.nio.file.Files.readAllBytes(FileLogger.getLogFile().toPath());
        return new String(all, (int) from, all.length - (int) from, "UTF-8");
    }

    /** A file in the Drive stand-in's app folder, as another device's sync left it. */
    private String driveFile(String mimeType) throws Exception {
        // Writes other-device.data holding an empty JSON object and other-device.meta with title,
        // MIME type and modified time in Properties form; the returned id is the base name of
        // both.
        String id = "other-device";
        try (OutputStream out = new FileOutputStream(new File(drive, id + ".data"))) {
            out.write("{}".getBytes("UTF-8"));
        }
        Properties meta = new Properties();
        meta.setProperty("title", "other-device-uuid");
        meta.setProperty("mimeType", mimeType);
        meta.setProperty("modified", Long.toString(System.currentTimeMillis()));
        try (OutputStream out = new FileOutputStream(new File(drive, id + ".meta"))) {
            meta.store(out, null);
        }
        return id;
    }

    /**
     * Leaves only onActivityCreated abstract, so a subclass writes just that one.
     */
    private abstract static class LifecycleAdapter implements Application.ActivityLifecycleCallbacks {
        @Override public void onActivityStarted(Activity a) { }
        @Override public void onActivityResumed(Activity a) { }
        @Override public void onActivityPaused(Activity a) { }
        @Override public void onActivityStopped(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity a) { }
    }
}
