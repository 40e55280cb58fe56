/*
 * Runs a full Drive backup cycle against a local folder, with no network involved. A
 * DriveBackupHelper whose connect callback saves a backup is used first; a second save then prunes
 * the first backup, and a restore follows whose result is checked directly in the SQLite tables.
 * Progress is followed through the tags BackupDriveApiMessenger sends to the Events observer. Each
 * test points keepfinance.drive.dir at a fresh temporary folder, restores the previous value
 * afterwards, and releases the mainDbLocker database owner it took.
 */
package com.ixrivan.keepfinance.backup;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;

import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.TestServices;
import com.ixrivan.keepfinance.backup.api.BackupFileInfo;
import com.ixrivan.keepfinance.backup.api.ConnectedListener;
import com.ixrivan.keepfinance.backup.api.FilesListener;
import com.ixrivan.keepfinance.data.dao.DatabaseHelper;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.ixrivan.keepfinance.ui.listfragment.FragmentListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Drive backup as MainActivity and the backup settings run it: DriveBackupHelper with a
 * SqliteBackupHandler over the local Drive replacement (folder from keepfinance.drive.dir).
 */
@RunWith(RobolectricTestRunner.class)
public class DriveBackupTest {
    private static final String DRIVE_PROPERTY = "keepfinance.drive.dir";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The property's value before the test, or null if it was unset, so tearDown can put it back
     * exactly.
     */
    private String oldDrive;

    @Before
    public void setUp() throws Exception {
        oldDrive = System.getProperty(DRIVE_PROPERTY);
        System.setProperty(DRIVE_PROPERTY, folder.newFolder("drive").getPath());
    }

    @After
    public void tearDown() {
        // Releases the owner taken in the test, so a later test's setDbOwner does not find the
        // database still held.
        DatabaseHelper.clearDbOwner("mainDbLocker");
        // Clearing rather than setting null matters here, because System.setProperty rejects a
        // null value.
        if (oldDrive == null) System.clearProperty(DRIVE_PROPERTY);
        else System.setProperty(DRIVE_PROPERTY, oldDrive);
    }

    @Test
    public void backupsAreSavedListedPrunedAndTheNewestRestored() throws Exception {
        WalletDataCache cache = TestApp.start();
        // The backup handler works on the database under this owner name, so the owner must be
        // taken before any save or restore.
        DatabaseHelper.setDbOwner("mainDbLocker");
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        final Events events = new Events();
        BackupDriveApiMessenger messenger = new BackupDriveApiMessenger();
        messenger.addObserver(events);
        // A one-element array lets the anonymous listener reach the helper, which is not yet
        // assigned when the listener is built.
        final DriveBackupHelper[] drive = new DriveBackupHelper[1];
        // As MainActivity's DriveBackupCallback: once connected, store a backup.
        drive[0] = new DriveBackupHelper(activity, new SqliteBackupHandler(activity, cache, new Host(), messenger),
                messenger, new ConnectedListener() {
            @Override
            public void onConnected() {
                drive[0].saveBackup();
            }
        }, false, true);

        addAccount(cache, "Saved first");
        // The FILE_SAVED count is checked straight after connect, so this test expects connect,
        // the onConnected callback and the save all to finish before connect returns.
        drive[0].connect();
        assertEquals(1, events.count("FILE_SAVED"));
        List<BackupFileInfo> backups = list(drive[0]);
        assertEquals(1, backups.size());
        // The listed file carries the handler's fixed UUID, which is how a backup is matched to
        // this kind of handler.
        assertEquals(SqliteBackupHandler.UUID, backups.get(0).getUuid());

        // Sleeping briefly gives the second backup a later timestamp than the first, which the
        // getDate().after check below relies on.
        Thread.sleep(5);
        addAccount(cache, "Saved second");
        drive[0].saveBackup();
        assertEquals(2, events.count("FILE_SAVED"));
        // One deletion after two saves, with one file left: each save prunes the older backup, so
        // only the newest remains.
        assertEquals(1, events.count("FILE_DELETED"));
        backups = list(drive[0]);
        assertEquals(1, backups.size());
        assertTrue(backups.get(0).getDate().after(events.firstSaved));

        addAccount(cache, "Not saved");
        // The restore finishes asynchronously, so the test runs the main looper until
        // FILE_RESTORED arrives instead of asserting at once.
        drive[0].restoreBackup();
        TestServices.await(() -> events.count("FILE_RESTORED") == 1);

        // Counted in the table itself rather than through the cache: the first two accounts were
        // in the restored backup, while the third was added after the last save and must be gone.
        assertEquals(1, accounts("Saved first"));
        assertEquals(1, accounts("Saved second"));
        assertEquals(0, accounts("Not saved"));
    }

    private static void addAccount(WalletDataCache cache, String name) {
        Account account = new Account(cache.getWallet());
        account.name = name;
        cache.getDataManager().accountManager.saveAccount(account);
    }

    private static int accounts(String name) {
        Cursor c = DatabaseHelper.getDatabase(false).rawQuery("SELECT count(*) FROM Account WHERE Name = ?", new String[]{name});
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    private static List<BackupFileInfo> list(DriveBackupHelper drive) {
        final List<BackupFileInfo> result = new ArrayList<>();
        // The result is returned right after this call, so this helper expects onFilesReceived to
        // run before listBackups returns.
        drive.listBackups(new FilesListener() {
            @Override
            public void onFilesReceived(ArrayList<BackupFileInfo> fileInfos) {
                result.addAll(fileInfos);
            }

            @Override
            public void onFileLoaded(BackupFileInfo fileInfo) {
            }
        });
        return result;
    }

    /**
     * Both methods lock the object, so the await loop's count calls and messages delivered on
     * another thread do not touch the list at the same time.
     */
    private static class Events implements Observer {
        final List<String> tags = new ArrayList<>();
        java.util.Date firstSaved;

        @Override
        public synchronized void onChanged(String tag, Object data) {
            tags.add(tag);
            // The data sent with FILE_SAVED is the backup's Date; only the first one is kept, and
            // the second backup's date is compared with it.
            if (tag.equals("FILE_SAVED") && firstSaved == null) firstSaved = (java.util.Date) data;
        }

        synchronized int count(String tag) {
            int n = 0;
            for (String t : tags) if (t.equals(tag)) n++;
            return n;
        }
    }

    /** The screen the restore reports to (MainActivity in the app). */
    private static class Host implements FragmentListener {
        /**
         * Every callback is empty: the test checks the restore through the database, not through
         * the screen.
         */
        @Override public void openFragment(BaseEditFragment2 fragment) { }
        @Override public void onTitleChanged(String s) { }
        @Override public void onEditDone() { }
        @Override public void onBackupRestored() { }
        @Override public void onPasswordAccepted() { }
        @Override public void navigateUp() { }
        @Override public void onFragmentViewCreated(View fragmentView) { }
    }
}
