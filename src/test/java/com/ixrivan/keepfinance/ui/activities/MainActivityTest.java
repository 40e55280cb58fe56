/*
 * Runs MainActivity and the widget's IHaveWidgetActionActivity under Robolectric, with system
 * properties pointing the rates URL at a CbrRatesServer and the Drive directory at a temporary
 * folder. setUp also clears CurrencyManager's static caches and UiStateHolder's static fields, so
 * each test starts without state left by the previous one, and tearDown stops the server and
 * removes both properties. Tests drive the app through small helpers: launchReady gets past the
 * first-run prompt, shown reads the fragment in main_frame_layout after idling, drawer taps a menu
 * item, and confirmLatestDialog presses a dialog's positive button. Work that runs off the main
 * thread is awaited by polling with TestServices.await.
 */
package com.ixrivan.keepfinance.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.TestServices;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.manager.CurrencyManager;
import com.ixrivan.keepfinance.manager.WalletSession;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.account.edit.DebtsAndLoansFragment;
import com.ixrivan.keepfinance.ui.alloperations.AllOperationsFragment;
import com.ixrivan.keepfinance.ui.alloperations.ByDayReportFragment;
import com.ixrivan.keepfinance.ui.appsettings.AppSettingsFragment;
import com.ixrivan.keepfinance.ui.appsettings.InitialSettingsFragment;
import com.ixrivan.keepfinance.ui.appsettings.PremiumVersionFragment;
import com.ixrivan.keepfinance.ui.appsettings.SettingsScreen;
import com.ixrivan.keepfinance.ui.appsettings.WalletSettingsFragment;
import com.ixrivan.keepfinance.ui.balance.BalanceListFragment;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.g.report.DynamicReportFragment;
import com.ixrivan.keepfinance.ui.planedit.StrategiesFragment;
import com.ixrivan.keepfinance.ui.summary.SummaryByLabelsFragment;
import com.ixrivan.keepfinance.ui.summary.SummaryFragment;
import com.ixrivan.keepfinance.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;
import java.util.List;

import stubs.servers.CbrRatesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start and shell: MainActivity's first start, the drawer, back, the work it does on
 * resume and stop against the stand-ins, and the widget's quick-add activity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Gives each test a fresh directory that setUp turns into the Drive backup target; JUnit
     * deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Serves the rates from cbr-rates.txt, and its URL reaches the app through the
     * keepfinance.cbr.url property.
     */
    private CbrRatesServer rates;
    private File drive;

    @Before
    public void setUp() throws Exception {
        TestServices.androidRetrofit();
        rates = new CbrRatesServer(TestServices.resource("/services/cbr-rates.txt"), 0).start();
        System.setProperty("keepfinance.cbr.url", rates.getUrl());
        drive = folder.newFolder("drive");
        System.setProperty("keepfinance.drive.dir", drive.getPath());
        // A new process: no currencies loaded, the first-run prompt not opened yet, no lock stamp.
        TestApp.setStatic(CurrencyManager.class, "currencyCache", null);
        TestApp.setStatic(CurrencyManager.class, "currencyNameCache", null);
        TestApp.setStatic(CurrencyManager.class, "userCurrencyCache", null);
        UiStateHolder.isEnabled = false;
        UiStateHolder.passwordEnteredAt = null;
    }

    @After
    public void tearDown() {
        // System properties are process-wide, so both are cleared here to keep them from leaking
        // into later test classes.
        rates.stop();
        System.clearProperty("keepfinance.cbr.url");
        System.clearProperty("keepfinance.drive.dir");
    }

    @Test
    public void firstStartAsksForTheOpeningBalancesThenShowsTheDashboard() {
        // On the first launch the main frame holds InitialSettingsFragment instead of the
        // dashboard.
        MainActivity activity = TestApp.launch();
        Fragment prompt = shown(activity);
        assertTrue(prompt instanceof InitialSettingsFragment);

        View view = prompt.getView();
        ((EditText) view.findViewById(R.id.initial_settings_cash_edit)).setText("1000");
        ((EditText) view.findViewById(R.id.initial_settings_card_edit)).setText("500");
        // Continuing with 1000 cash and 500 card must open the dashboard and create accounts whose
        // balances sum to 1500.
        view.findViewById(R.id.initial_settings_continue_btn).performClick();

        assertTrue(shown(activity) instanceof SettingsScreen);
        WalletDataCache cache = WalletDataCache.getInstance(activity);
        double total = 0;
        for (Account account : cache.getDataManager().accountManager.loadAccounts(cache.getWallet())) {
            total += account.balance.balance;
        }
        assertEquals(1500, total, 0.001);
        // The showTotals preference is read from the object TestApp.restart returns, not from this
        // activity's objects, and the first start must leave it off.
        assertFalse(TestApp.restart().getWalletPreferences().showTotals);
    }

    @Test
    public void everyDrawerItemOpensItsScreenAndBackReturnsToTheDashboard() {
        MainActivity activity = launchReady();
        // Each pair maps a drawer menu id to the fragment class that must fill main_frame_layout
        // after the tap. The dashboard comes last, so the loop ends back on SettingsScreen.
        Object[][] items = {
                {R.id.main_nav_wallet_settings, WalletSettingsFragment.class},
                {R.id.main_nav_app_settings, AppSettingsFragment.class},
                {R.id.main_nav_state, BalanceListFragment.class},
                {R.id.main_nav_summary, SummaryFragment.class},
                {R.id.main_nav_summary_by_labels, SummaryByLabelsFragment.class},
                {R.id.main_nav_all_operations, AllOperationsFragment.class},
                {R.id.main_nav_dynamics, DynamicReportFragment.class},
                {R.id.main_nav_planning, StrategiesFragment.class},
                {R.id.main_nav_buy, PremiumVersionFragment.class},
                {R.id.main_nav_day, ByDayReportFragment.class},
                {R.id.main_nav_debts, DebtsAndLoansFragment.class},
                {R.id.main_nav_dashboard, SettingsScreen.class},
        };
        for (Object[] item : items) {
            drawer(activity, (Integer) item[0]);
            // Compares the exact class, so a subclass of the expected fragment would fail.
            assertEquals(item[1], shown(activity).getClass());
        }

        // Favorite and help each show a dialog first. Confirming it starts an activity whose data
        // is the store page for this package, or the help-site string for help.
        drawer(activity, R.id.main_nav_favorite);
        confirmLatestDialog();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        drawer(activity, R.id.main_nav_app_help);
        confirmLatestDialog();
        assertEquals(activity.getString(R.string.kf_site_help),
                shadowOf(activity).getNextStartedActivity().getDataString());

        // From a drawer screen, back returns to the dashboard, and back again on the dashboard
        // finishes the activity.
        drawer(activity, R.id.main_nav_summary);
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof SettingsScreen);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingReportsBeforeTheyHaveLoadedClosesTheirProgress() throws Exception {
        MainActivity activity = launchReady();
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.nav_view);
        // Dialogs shown before the taps are counted, so the wait only looks at progress dialogs
        // from the three screens opened here.
        int before = ShadowDialog.getShownDialogs().size();
        // Quick taps: each screen is left before its loader thread answers.
        navigation.getMenu().performIdentifierAction(R.id.main_nav_dynamics, 0);
        navigation.getMenu().performIdentifierAction(R.id.main_nav_planning, 0);
        navigation.getMenu().performIdentifierAction(R.id.main_nav_summary, 0);
        // Waits until the loaders have answered and every progress dialog they showed is closed.
        TestServices.await(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (Dialog dialog : dialogs.subList(before, dialogs.size())) {
                if (dialog.isShowing()) return false;
            }
            // Also requires at least one new dialog, so the wait cannot pass before any loader has
            // shown its progress.
            return dialogs.size() > before;
        });
        // After all of that, the screen tapped last is still the one shown.
        assertTrue(shown(activity) instanceof SummaryFragment);
    }

    @Test
    public void resumeBacksUpOnceADayAndStopRefreshesStaleRates() throws Exception {
        // Reports external storage as mounted before any start, so the backup directory from
        // FileUtils is used as in a normal run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WalletDataCache cache = TestApp.start();
        // Creates the default items with 1000 as the first argument and books five outcomes of 10,
        // so the wallet holds data to back up.
        cache.getDataManager().createDefaultItems(1000, 0);
        for (int i = 0; i < 5; i++) addOutcome(cache, 10);
        // Restarting ends this first session, and the existing local backups are counted only
        // after it, so only the resume's backup adds to the count.
        TestApp.restart();
        int localBackups = FileUtils.getBackupDirectory().list().length;

        // Second start: resume stores a local and a Drive backup.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets work posted during setup and resume finish before the backups are checked.
        ShadowLooper.idleMainLooper();
        cache = WalletDataCache.getInstance(controller.get());
        assertNotNull(cache.getWalletPreferences().lastLocalBackupDate);
        assertEquals(localBackups + 1, FileUtils.getBackupDirectory().list().length);
        // The Drive folder held nothing before this start and must now hold exactly two entries.
        assertEquals(2, drive.list().length);

        // Stop with yesterday's rates: the rates are fetched from the stand-in.
        Date yesterday = new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000);
        // Marks each loaded currency as updated a day ago, so the stop finds the rates stale.
        for (Currency currency : cache.getDataManager().currencyManager.getCurrencies()) {
            currency.setUpdatedAt(yesterday);
        }
        controller.pause().stop();
        // The refresh finishes off the main thread, so the test polls until isRateStale turns
        // false and then expects the USD rate served from cbr-rates.txt.
        TestServices.await(() -> !CurrencyManager.isRateStale());
        assertEquals(91.2345, CurrencyManager.findCurrencyByCode("USD").defaultCourseToRub, 1e-9);

        // Resumed again the same day: no new backup.
        controller.restart().resume();
        ShadowLooper.idleMainLooper();
        // Unchanged counts in both places show that resuming on the same day writes no further
        // backup.
        assertEquals(localBackups + 1, FileUtils.getBackupDirectory().list().length);
        assertEquals(2, drive.list().length);
    }

    @Test
    public void theWidgetsQuickAddActionsAreRefusedWhileUnpaid() {
        // Only prepares the app; this test never opens MainActivity.
        TestApp.start();
        String[] actions = {"com.ixrivan.keepfinance.ADD_OUTCOME_ACTION",
                "com.ixrivan.keepfinance.ADD_INCOME_ACTION", "com.ixrivan.keepfinance.ADD_TRANSFER_ACTION"};
        for (String action : actions) {
            // Reset on each pass, so the null check on the latest dialog concerns only the
            // activity built in that pass.
            ShadowDialog.reset();
            IHaveWidgetActionActivity activity = Robolectric.buildActivity(IHaveWidgetActionActivity.class,
                    new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName())).setup().get();
            // Each quick-add action must finish at once, show no dialog and leave the premium-only
            // text as the latest toast.
            assertTrue(activity.isFinishing());
            assertNull(ShadowDialog.getLatestDialog());
            assertEquals(activity.getString(R.string.only_for_premium_version), ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Launches, enters 1000 as opening cash with the card field left empty, continues past the
     * first-run prompt, and idles so the dashboard is shown.
     */
    private static MainActivity launchReady() {
        MainActivity activity = TestApp.launch();
        View prompt = shown(activity).getView();
        ((EditText) prompt.findViewById(R.id.initial_settings_cash_edit)).setText("1000");
        prompt.findViewById(R.id.initial_settings_continue_btn).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Idles the main looper first so pending fragment transactions have run before the fragment in
     * main_frame_layout is read; returns null if the frame is empty.
     */
    private static Fragment shown(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame_layout);
    }

    /** A tap on a drawer item: the NavigationView hands it to its listener. */
    private static void drawer(MainActivity activity, int itemId) {
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.nav_view);
        // Asserts the item is visible, so a hidden item cannot pass just by being invoked
        // directly.
        assertTrue(navigation.getMenu().findItem(itemId).isVisible());
        navigation.getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
    }

    private static void confirmLatestDialog() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Books one outcome through operationService against the wallet's first account and first
     * active expenditure. The account side is set equal to the sum, and
     * calcResultMoneyToExpenditure fills in the expenditure side.
     */
    private static void addOutcome(WalletDataCache cache, double sum) {
        WalletSession session = cache.getDataManager();
        Wallet wallet = cache.getWallet();
        Outcome outcome = new Outcome(wallet);
        outcome.account = session.accountManager.loadAccounts(wallet).get(0);
        outcome.expenditure = session.expenditureManager.getActiveExpenditures(wallet).get(0);
        outcome.sum = sum;
        outcome.resultMoneyFromAccount = sum;
        outcome.calcResultMoneyToExpenditure();
        session.operationService.addOutcome(outcome, cache.getUserAccount());
    }
}
