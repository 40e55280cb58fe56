/*
 * Tests device sync through a Drive folder kept in a temporary directory named by a system
 * property. It covers SyncManager declining to run for an unpaid user, DataSyncController merging
 * another install's exported file, and two installs exchanging expenses through full syncs.
 * Separate installs are simulated in one Robolectric app by closing the database and taking its
 * bytes, then later writing saved bytes back and starting the app again with CurrencyManager's
 * static caches cleared. export and download drive DriveBackupHelper and JsonBackupHandler
 * directly, while sync calls two private SyncManager steps by reflection and pumps the main looper
 * until the finish tag is observed.
 */
package com.ixrivan.keepfinance.sync;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.TestServices;
import com.ixrivan.keepfinance.backup.BackupDriveApiMessenger;
import com.ixrivan.keepfinance.backup.DriveBackupHelper;
import com.ixrivan.keepfinance.backup.JsonBackupHandler;
import com.ixrivan.keepfinance.backup.api.BackupFileInfo;
import com.ixrivan.keepfinance.backup.api.ConnectedListener;
import com.ixrivan.keepfinance.backup.api.FilesListener;
import com.ixrivan.keepfinance.dao.DaoFactoryImpl;
import com.ixrivan.keepfinance.data.dao.DatabaseHelper;
import com.ixrivan.keepfinance.data.db.DaoProviderImpl;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.data.syncmodels.FileJson;
import com.ixrivan.keepfinance.manager.CurrencyManager;
import com.ixrivan.keepfinance.manager.OuterSyncEntryRepository;
import com.ixrivan.keepfinance.manager.WalletSession;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.DeviceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * Device sync through the Drive app folder. SyncManager runs only for paid users; below its gate
 * the data path is DataSyncController (export/import), JsonBackupHandler and DriveBackupHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSyncTest {
    private static final String DRIVE_PROPERTY = "keepfinance.drive.dir";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private String oldDrive;
    private File drive;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        oldDrive = System.getProperty(DRIVE_PROPERTY);
        drive = folder.newFolder("drive");
        System.setProperty(DRIVE_PROPERTY, drive.getPath());
        // The activity is only created, not resumed; it serves as the context for the sync
        // classes.
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @After
    public void tearDown() {
        // Resets the SyncManager singleton so the next test's createInstance builds one bound to
        // its own cache.
        TestApp.setStatic(SyncManager.class, "instance", null);
        if (oldDrive == null) System.clearProperty(DRIVE_PROPERTY);
        else System.setProperty(DRIVE_PROPERTY, oldDrive);
    }

    @Test
    public void syncIsRefusedWhileTheUserHasNotPaid() {
        WalletDataCache cache = TestApp.start();
        // autoSync is switched on so that a refusal cannot come from the setting being off.
        cache.getWalletPreferences().autoSync = true;
        TestApp.setStatic(SyncManager.class, "instance", null);
        SyncManager sync = SyncManager.createInstance(activity, cache);

        sync.storeDataAndSync();
        assertFalse(sync.fullSyncWithBlockUiAsync(null, false));
        assertFalse(sync.isReadyForSync());
        // An empty folder shows nothing was uploaded.
        assertEquals(0, drive.list().length);
    }

    @Test
    public void anotherInstallImportsBothWalletsAndTheNewerChangeWins() throws Exception {
        WalletDataCache cache = TestApp.start();
        WalletSession session = cache.getDataManager();
        Wallet trip = session.walletManager.createWallet(cache.getUserAccount());
        // The second wallet gets its settings loaded and saved, so it is complete before the
        // database is copied.
        trip.walletSettings = session.walletSettingsManager.loadWalletSettings(trip);
        session.walletSettingsManager.saveWalletSettings(trip);
        addAccount(session, cache.getWallet(), "Cash");
        addAccount(session, trip, "Travel");
        // The second install starts from the same database, so both carry the same db hash.
        byte[] origin = closeDatabase();
        // Taken after the common snapshot, so edits made on either install afterwards count as
        // newer than the last sync and go into the export.
        Date lastSync = new Date();

        cache = open(origin);
        rename(cache, "Travel", "Travel by B");
        byte[] installB = closeDatabase();
        // Sync dates are kept to the second, so the pause puts A's rename of Travel more than a
        // second after B's.
        Thread.sleep(1100);

        cache = open(origin);
        rename(cache, "Travel", "Travel by A");
        // Worked order: B renames Travel at t, A renames Travel and Cash after t + 1 s, and B
        // renames Cash after t + 2 s, so A's Travel and B's Cash are the newer changes.
        rename(cache, "Cash", "Cash by A");
        addAccount(cache.getDataManager(), trip, "Deposit");
        // Only A exports; B receives A's file and merges it into its own database.
        export(cache, lastSync);
        Thread.sleep(1100);

        cache = open(installB);
        rename(cache, "Cash", "Cash by B");
        FileJson file = download();
        // Both copies started from the same database, so A's file carries the same db hash as B's
        // key prefix.
        assertEquals(cache.getWalletPreferences().getKeyPrefix(), file.dbHash);
        assertEquals(SuccessStatusEnum.Success, new DataSyncController(activity, new DaoProviderImpl(), cache).syncAllData(file));

        // The newer edit wins on each account in both directions, and A's added account lands in
        // the second wallet.
        assertEquals(1, accounts("Travel by A", null));
        assertEquals(0, accounts("Travel by B", null));
        assertEquals(1, accounts("Cash by B", null));
        assertEquals(0, accounts("Cash by A", null));
        assertEquals(1, accounts("Deposit", trip.getId()));
    }

    @Test
    public void twoFreshInstallsEachGetTheOthersExpenseAndResendNothingOld() throws Exception {
        // Default items on the common database give each copy an account and an expenditure for
        // the expense helper.
        TestApp.start().getDataManager().createDefaultItems(1000, 2000);
        byte[] origin = closeDatabase();

        WalletDataCache cache = open(origin);
        expense(cache, "Coffee by A");
        // Counted rather than assumed to be one, so later checks expect however many rows one
        // expense writes here.
        int rows = expenses("Coffee by A");
        // Sync dates are kept to the second: the expense is older than the first sync.
        Thread.sleep(1100);
        sync(cache);
        byte[] installA = closeDatabase();
        // A's first sync stores exactly one file.
        assertEquals(1, storedFiles());

        cache = open(origin);
        expense(cache, "Lunch by B");
        // B's sync uploads B's own file and imports A's, which the next check confirms.
        sync(cache);
        assertEquals(rows, expenses("Coffee by A"));
        byte[] installB = closeDatabase();

        cache = open(installA);
        // The dashboard lists the operations on start, before any sync.
        cache.getOperationsReport(true);
        // A now imports B's file.
        sync(cache);
        assertEquals(rows, expenses("Lunch by B"));
        // A had nothing new since its first file, so no third file was stored.
        assertEquals(2, storedFiles());
        closeDatabase();
        open(installB);
        // B, reopened, still has A's expense from its own earlier sync.
        assertEquals(rows, expenses("Coffee by A"));
    }

    /**
     * A full sync as SyncManager.fullSyncWithBlockUiAsync runs it once its premium check has
     * passed, waited for until it finishes. The main looper runs only while no sync worker thread
     * is at work: the worker and the main thread's list updates share the app's one database
     * connection, which each side closes after use.
     */
    private void sync(WalletDataCache cache) throws Exception {
        // A new SyncManager per call, bound to the cache of the install now open.
        TestApp.setStatic(SyncManager.class, "instance", null);
        SyncManager sync = SyncManager.createInstance(activity, cache);
        final AtomicBoolean finished = new AtomicBoolean();
        // The observer flips the flag once the sync reports the finish tag.
        cache.addObserver((tag, data) -> {
            if (tag.equals("SYNC_MANAGER_FINISH_FULL_SYNC_TAG")) finished.set(true);
        });
        // Calls the two steps in this order directly by reflection, skipping the premium check
        // that fullSyncWithBlockUiAsync runs first.
        for (String step : new String[]{"markSyncStarted", "runSyncWithServer"}) {
            Method method = SyncManager.class.getDeclaredMethod(step);
            method.setAccessible(true);
            method.invoke(sync);
        }
        // The loop polls every 20 ms and fails after 10 seconds if the finish tag never arrives.
        long end = System.currentTimeMillis() + 10000;
        while (!finished.get()) {
            if (!syncWorkerRunning()) ShadowLooper.idleMainLooper();
            if (System.currentTimeMillis() > end) throw new AssertionError("Sync did not finish");
            Thread.sleep(20);
        }
    }

    /**
     * Scans every thread except the current one and reports true if any stack frame belongs to a
     * class in SyncManager's package; skipping the current thread keeps this test class, in that
     * same package, from counting.
     */
    private static boolean syncWorkerRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(SyncManager.class.getPackage().getName())) return true;
            }
        }
        return false;
    }

    /**
     * Records a 15 expense from the first active account to the first active expenditure, dated
     * now, with an empty label list and the given description.
     */
    private static void expense(WalletDataCache cache, String description) {
        Outcome outcome = new Outcome(cache.getWallet());
        outcome.account = cache.getActiveWalletAccounts().get(0);
        outcome.expenditure = cache.getActiveExpenditures().get(0);
        outcome.sum = 15;
        outcome.resultMoneyFromAccount = 15;
        outcome.calcResultMoneyToExpenditure();
        outcome.operationDate = new Date();
        outcome.description = description;
        outcome.labels = new ArrayList<>();
        cache.getDataManager().operationService.addOutcome(outcome, cache.getUserAccount());
    }

    /** The files stored in the Drive stand-in's folder (each a .data and a .meta file). */
    private int storedFiles() {
        // Counts the .meta files, one per stored file.
        return drive.list((dir, name) -> name.endsWith(".meta")).length;
    }

    /**
     * Counts operations with the description that have not been cancelled.
     */
    private static int expenses(String description) {
        Cursor c = DatabaseHelper.getDatabase(false).rawQuery(
                "SELECT count(*) FROM Operation WHERE Description = ? AND IsCancelled = 0", new String[]{description});
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    /** As SyncManager.sendMyData: build this install's file and store it in the Drive folder. */
    private void export(WalletDataCache cache, Date lastSync) {
        // The file covers the period from lastSync to now and is tagged with this install's db
        // version, key prefix and device name.
        DataSyncController controller = new DataSyncController(activity, new DaoProviderImpl(), cache);
        AppSettings settings = cache.getWalletPreferences();
        controller.buildFileJson(settings.dbVersion, settings.getKeyPrefix(), DeviceUtils.getDeviceName(),
                cache.getUserAccount(), lastSync, new Date());
        FileJson file = controller.getFileJson();
        assertNotNull(file);
        Events events = new Events();
        DriveBackupHelper helper = helper(events);
        helper.connect();
        helper.setBackupHandler(new JsonBackupHandler(file));
        helper.saveBackup();
        // The messenger's tags must arrive exactly in this order; any other tag or order fails the
        // test.
        assertEquals("[CLIENT_CONNECTED, FILE_START_STORING, FILE_SAVED]", events.tags.toString());
    }

    /** As SyncManager.connectAndRun: list the new files of the Drive folder and download them. */
    private FileJson download() throws Exception {
        // filterNew drops files already recorded as synced on this install.
        final OuterSyncEntryRepository syncedFiles = new DaoFactoryImpl(new DaoProviderImpl()).getOuterSyncEntryRepository(activity);
        final DriveBackupHelper helper = helper(new Events());
        final List<FileJson> loaded = new ArrayList<>();
        helper.connect();
        helper.listBackups(new FilesListener() {
            @Override
            public void onFilesReceived(ArrayList<BackupFileInfo> fileInfos) {
                // The same listener is passed on, so each downloaded file comes back through
                // onFileLoaded.
                helper.downloadBackups(syncedFiles.filterNew(fileInfos), this);
            }

            @Override
            public void onFileLoaded(BackupFileInfo fileInfo) {
                // The file's bytes are decoded with the platform's default charset and parsed as a
                // FileJson.
                loaded.add((FileJson) JsonHelper.fromJson(new String(fileInfo.getData()), FileJson.class));
            }
        });
        // Exactly one new file is expected; the first one loaded is returned.
        TestServices.await(() -> loaded.size() == 1);
        return loaded.get(0);
    }

    private DriveBackupHelper helper(Events events) {
        // Each helper gets its own messenger so that only this helper's tags reach the given
        // Events.
        BackupDriveApiMessenger messenger = new BackupDriveApiMessenger();
        messenger.addObserver(events);
        return new DriveBackupHelper(activity, new JsonBackupHandler(null), messenger, new ConnectedListener() {
            @Override
            public void onConnected() {
            }
        }, false, false);
    }

    /** Closes the database and returns its file. */
    private static byte[] closeDatabase() {
        DatabaseHelper.reset();
        DatabaseHelper.getInstance(null).close();
        return DatabaseHelper.readDatabaseBytes(RuntimeEnvironment.getApplication());
    }

    /** Starts the app on the given database file, as a separate install. */
    private static WalletDataCache open(byte[] database) {
        Context context = RuntimeEnvironment.getApplication();
        // Closing the current connection before overwriting the file keeps the newly started app
        // from reading through the old one.
        DatabaseHelper.reset();
        DatabaseHelper.getInstance(null).close();
        DatabaseHelper.writeDatabaseBytes(context, database);
        // Without clearing these static caches the currencies of the previous install would be
        // reused.
        TestApp.setStatic(CurrencyManager.class, "currencyCache", null);
        TestApp.setStatic(CurrencyManager.class, "currencyNameCache", null);
        TestApp.setStatic(CurrencyManager.class, "userCurrencyCache", null);
        return TestApp.start();
    }

    private static void addAccount(WalletSession session, Wallet wallet, String name) {
        Account account = new Account(wallet);
        account.name = name;
        session.accountManager.saveAccount(account);
    }

    /**
     * Renames the first account with that name across all wallets and saves it, failing the test
     * if none has it.
     */
    private static void rename(WalletDataCache cache, String name, String newName) {
        WalletSession session = cache.getDataManager();
        for (Wallet wallet : session.walletManager.loadWallets()) {
            for (Account account : session.accountManager.loadAccounts(wallet)) {
                if (name.equals(account.name)) {
                    account.name = newName;
                    session.accountManager.saveAccount(account);
                    return;
                }
            }
        }
        throw new AssertionError("No account " + name);
    }

    private static int accounts(String name, Integer walletId) {
        // The wallet id is appended as a number; a null id counts matching accounts in any wallet.
        String sql = "SELECT count(*) FROM Account WHERE Name = ?" + (walletId == null ? "" : " AND FK_WalletId = " + walletId);
        Cursor c = DatabaseHelper.getDatabase(false).rawQuery(sql, new String[]{name});
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    /**
     * Keeps each tag it is notified of, in arrival order, for export to compare.
     */
    private static class Events implements com.ixrivan.keepfinance.observer.Observer {
        final List<String> tags = new ArrayList<>();

        @Override
        public void onChanged(String tag, Object data) {
            tags.add(tag);
        }
    }
}
