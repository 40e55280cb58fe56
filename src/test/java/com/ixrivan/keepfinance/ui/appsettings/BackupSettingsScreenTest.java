/*
 * Exercises the backup screen in Robolectric by opening App settings, tapping the backup row, and
 * then checking the dialogs, the backup files, the database and the stored wallet preferences. The
 * Drive location is set to a temporary folder through a system property before the activity is
 * launched. New local backups are told apart from older ones in the shared backup directory by a
 * time taken at setup. Helpers seed spendings, answer the file chooser with a file URI, count
 * accounts with raw SQL and restart the app to check what happens on the next start.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.TestServices;
import com.ixrivan.keepfinance.data.dao.DatabaseHelper;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.manager.WalletSession;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.ScreenDriver;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backup screen (App settings → Backup): a local .kfbackup file saved and restored through the
 * file picker, a Drive backup stored and restored through the Drive stand-in, and the auto-backup
 * switch the app reads when it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupSettingsScreenTest {
    /**
     * Row position of Backup in the App settings list, passed to clickRow; it has to follow any
     * reordering of that list.
     */
    private static final int BACKUP = 5;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Temporary folder used as the Drive location; driveFiles counts the .meta files that appear
     * in it.
     */
    private File drive;
    /**
     * Wall-clock time at setup; newBackups keeps only files modified at or after it, so backups
     * left in the shared directory by earlier tests are ignored.
     */
    private long start;
    private MainActivity activity;
    /**
     * Cache of the current run; startAgain replaces it with the instance TestApp.restart returns.
     */
    private WalletDataCache cache;

    @Before
    public void setUp() throws Exception {
        drive = folder.newFolder("drive");
        // Set before the activity is launched, so the path is in place before any screen can read
        // the property.
        System.setProperty("keepfinance.drive.dir", drive.getPath());
        // External storage is reported as mounted for the local backup directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = ScreenDriver.launchReady();
        cache = WalletDataCache.getInstance(activity);
        // Robolectric puts the public folders at the file system root, shared by every test, and
        // a backup made in the same second as an older one takes its name.
        start = System.currentTimeMillis();
    }

    @After
    public void tearDown() {
        // Cleared so the next test, which gets a new temporary folder, does not inherit this path.
        System.clearProperty("keepfinance.drive.dir");
    }

    @Test
    public void aLocalBackupIsSavedAndRestoredFromThePickedFile() {
        // At least five operations are needed; with fewer, the save button only shows the
        // nothing-to-backup message, as the next test checks.
        int operations = recordsForABackup();
        openBackupScreen();
        activity.findViewById(R.id.backup_settings_save_btn).performClick();
        File saved = theNewBackup();
        // The confirmation dialog names the saved file by its full path.
        assertEquals(saved.getPath(), dialogText());
        ScreenDriver.confirm();

        // Added after the save, so the restore must remove it; that proves the database was
        // replaced by the file's contents.
        addAccount("Not saved");
        activity.findViewById(R.id.backup_settings_restore_btn).performClick();
        // Confirms the restore warning; the screen then starts the chooser that pickFile answers.
        ScreenDriver.confirm();
        pickFile(saved);

        assertEquals(activity.getString(R.string.backup_restored), dialogText());
        assertEquals(0, accounts("Not saved"));
        assertEquals(operations, cache.getDataManager().operationService.countOperations());
    }

    @Test
    public void tooFewRecordsAreNotBackedUpAndOnlyKfbackupFilesAreRestored() throws Exception {
        // A fresh wallet has fewer than the five operations that recordsForABackup fills up to.
        assertTrue(cache.getDataManager().operationService.countOperations() < 5);
        openBackupScreen();
        activity.findViewById(R.id.backup_settings_save_btn).performClick();
        assertEquals(activity.getString(R.string.nothing_to_backup), dialogText());
        // No file dated at or after start appeared in the backup directory.
        assertEquals(0, newBackups().size());

        // A plain text file in the temporary folder, with an extension other than kfbackup.
        File other = new File(folder.getRoot(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(other)) {
            out.write("not a backup".getBytes("UTF-8"));
        }
        addAccount("Kept");
        activity.findViewById(R.id.backup_settings_restore_btn).performClick();
        ScreenDriver.confirm();
        pickFile(other);
        // The refusal message has the expected extension formatted into the string resource.
        assertEquals(String.format(activity.getString(R.string.wrong_backup_file), "kfbackup"), dialogText());
        // The account is still there, so nothing was restored from the wrong file.
        assertEquals(1, accounts("Kept"));
    }

    @Test
    public void aDriveBackupIsStoredAndRestored() throws Exception {
        int operations = recordsForABackup();
        openBackupScreen();
        View store = activity.findViewById(R.id.backup_settings_store_on_drive);
        // The Drive controls show up asynchronously, so the test waits with await before clicking.
        TestServices.await(() -> store.getVisibility() == View.VISIBLE);
        // With the Drive folder still empty, the label reports that no backup was found.
        TestServices.await(() -> label(R.id.backup_settings_last_backup_info_lbl).equals(activity.getString(R.string.backup_not_found)));

        store.performClick();
        ScreenDriver.confirm();
        // Storing must leave exactly one .meta file and switch the label to the last-backup date.
        TestServices.await(() -> driveFiles() == 1
                && label(R.id.backup_settings_last_backup_info_lbl).startsWith(activity.getString(R.string.last_backup_from)));

        addAccount("Not saved");
        // Opened again, the screen finds the stored backup and offers to restore it.
        openBackupScreen();
        TestServices.await(() -> label(R.id.backup_settings_last_backup_restore_lbl).equals(activity.getString(R.string.click_here_to_restore)));
        activity.findViewById(R.id.backup_settings_last_backup_restore).performClick();
        ScreenDriver.confirm();
        // The restore runs asynchronously; the extra account disappearing and the restored dialog
        // are each awaited.
        TestServices.await(() -> accounts("Not saved") == 0);
        TestServices.await(() -> activity.getString(R.string.backup_restored).equals(dialogText()));
        assertEquals(operations, cache.getDataManager().operationService.countOperations());
    }

    @Test
    public void theAutoBackupSwitchDecidesTheBackupMadeWhenTheAppStartsAgain() {
        recordsForABackup();
        openBackupScreen();
        // The switch starts checked, so this click turns auto-backup off; the preference is read
        // from a restarted app to prove it was persisted.
        assertTrue(autoBackupSwitch().isChecked());
        activity.findViewById(R.id.backup_settings_auto_backup_control).performClick();
        assertFalse(TestApp.restart().getWalletPreferences().localAutoBackup);

        // With auto-backup off, a new start writes no local backup and records no backup date.
        startAgain();
        assertEquals(0, newBackups().size());
        assertNull(TestApp.restart().getWalletPreferences().lastLocalBackupDate);

        openBackupScreen();
        assertFalse(autoBackupSwitch().isChecked());
        // Turned back on, the next start must write exactly one .kfbackup file and store its date.
        activity.findViewById(R.id.backup_settings_auto_backup_control).performClick();
        startAgain();
        assertNotNull(theNewBackup());
        assertNotNull(TestApp.restart().getWalletPreferences().lastLocalBackupDate);
    }

    /**
     * Goes through the drawer to App settings, taps the row at BACKUP and checks that
     * BackupSettingsFragment is shown; the Drive test calls it a second time to reopen the screen.
     */
    private void openBackupScreen() {
        ScreenDriver.drawer(activity, R.id.main_nav_app_settings);
        RecyclerView list = (RecyclerView) ScreenDriver.shown(activity, AppSettingsFragment.class)
                .getView().findViewById(R.id.base_list_fragment_items_view);
        ScreenDriver.clickRow(list, BACKUP);
        ScreenDriver.shown(activity, BackupSettingsFragment.class);
    }

    private com.rey.material.widget.Switch autoBackupSwitch() {
        return (com.rey.material.widget.Switch) activity.findViewById(R.id.backup_settings_auto_backup_switch);
    }

    /** The app is closed and started again (a new process on the same data). */
    @SuppressWarnings("unchecked")
    private void startAgain() {
        ((ActivityController<MainActivity>) ScreenDriver.field(shadowOf(activity), "controller"))
                .pause().stop().destroy();
        // The old activity has already been destroyed through its controller; later helpers read
        // cache, so it is replaced with the instance from the restart.
        cache = TestApp.restart();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScreenDriver.idle();
    }

    /** Answers the file picker the screen opened with the file. */
    private void pickFile(File file) {
        // Takes the activity the screen started for a result and checks it is a chooser, then
        // returns the file as a file URI with RESULT_OK, the way a picker does.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ScreenDriver.idle();
    }

    private List<File> newBackups() {
        List<File> files = new ArrayList<>();
        for (File file : FileUtils.getBackupDirectory().listFiles()) {
            // The >= comparison counts a file written in the same millisecond as setup as new.
            if (file.lastModified() >= start) files.add(file);
        }
        return files;
    }

    private File theNewBackup() {
        List<File> files = newBackups();
        // Fails unless a save wrote exactly one new file, and that file must end in .kfbackup.
        assertEquals(1, files.size());
        assertTrue(files.get(0).getName().endsWith(".kfbackup"));
        return files.get(0);
    }

    private int driveFiles() {
        String[] metas = drive.list((dir, name) -> name.endsWith(".meta"));
        // list returns null when the folder cannot be read, which counts as zero; after a single
        // store the test expects one.
        return metas == null ? 0 : metas.length;
    }

    private String label(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        MaterialDialog dialog = (MaterialDialog) ScreenDriver.dialog();
        // Null when the dialog has no content view, so an await comparing against it just stays
        // false.
        return dialog.getContentView() == null ? null : dialog.getContentView().getText().toString();
    }

    /** Spendings until the wallet holds the five records a backup needs; returns the count. */
    private int recordsForABackup() {
        WalletSession session = cache.getDataManager();
        Wallet wallet = cache.getWallet();
        // Each pass adds a spending of 10 from the first account to the first active expenditure;
        // with two operations already present it adds three, and with five it adds none.
        while (session.operationService.countOperations() < 5) {
            Outcome outcome = new Outcome(wallet);
            outcome.account = session.accountManager.loadAccounts(wallet).get(0);
            outcome.expenditure = session.expenditureManager.getActiveExpenditures(wallet).get(0);
            outcome.sum = 10;
            outcome.resultMoneyFromAccount = 10;
            outcome.calcResultMoneyToExpenditure();
            session.operationService.addOutcome(outcome, cache.getUserAccount());
        }
        // Cleared so that screens opened later read the new operations rather than cached values.
        cache.clearAllCaches();
        return session.operationService.countOperations();
    }

    private void addAccount(String name) {
        Account account = new Account(cache.getWallet());
        account.name = name;
        cache.getDataManager().accountManager.saveAccount(account);
    }

    private static int accounts(String name) {
        // Counts rows straight from the database, independent of the cache, with the name bound as
        // a query parameter.
        Cursor c = DatabaseHelper.getDatabase(false).rawQuery("SELECT count(*) FROM Account WHERE Name = ?", new String[]{name});
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            // The cursor is closed even when reading it throws.
            c.close();
        }
    }
}
