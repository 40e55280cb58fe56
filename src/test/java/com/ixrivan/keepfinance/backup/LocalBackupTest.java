/*
 * Saves the database to a .kfbackup file in the app's backup folder, changes the data, restores
 * from the file and checks the data went back. Restoring replaces only the database file, so the
 * test then clears and reloads the wallet caches before reading accounts.
 */
package com.ixrivan.keepfinance.backup;

import android.content.Context;
import android.os.Environment;

import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.data.dao.DatabaseHelper;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local .kfbackup file of the backup settings screen (BackupSettingsFragment.performLocalBackup
 * and its file-picker restore), through the classes that screen calls.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalBackupTest {

    @After
    public void tearDown() {
        // Releases the owner taken in the test, so the next test can take it again.
        DatabaseHelper.clearDbOwner("mainDbLocker");
    }

    @Test
    public void aSavedBackupFileRestoresTheDatabaseContent() {
        Context context = RuntimeEnvironment.getApplication();
        WalletDataCache cache = TestApp.start();
        DatabaseHelper.setDbOwner("mainDbLocker");
        // FileUtils.getBackupDirectory returns null unless external storage reports mounted, so
        // the state is set before the folder is requested.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        addAccount(cache, "Before backup");

        File folder = FileUtils.getBackupDirectory();
        assertNotNull(folder);
        String path = folder + "/KeepFinance_" + DateHelper.formatDateTimeDashed(new Date()) + ".kfbackup";
        // copyDatabaseTo returns null when the copy succeeds; a non-null return is taken as a
        // failure.
        assertNull(DatabaseHelper.copyDatabaseTo(context, path));
        assertTrue(new File(path).length() > 0);

        addAccount(cache, "After backup");
        // The new account must be visible before the restore, so its absence afterwards shows the
        // restore took effect.
        assertTrue(accountNames(cache).contains("After backup"));

        assertTrue(DatabaseHelper.restoreDatabaseFrom(context, path));
        // The cache still holds the rows from before the restore; clearing it and reloading wallet
        // data and currencies makes the account list come from the restored file.
        cache.clearAllCaches();
        cache.getDataManager().reloadWalletData();
        cache.getDataManager().refreshCurrencies();

        List<String> names = accountNames(cache);
        assertTrue(names.contains("Before backup"));
        // Checked with indexOf rather than assertFalse on contains, so a failure shows the list
        // position.
        assertEquals(-1, names.indexOf("After backup"));
    }

    private static void addAccount(WalletDataCache cache, String name) {
        Account account = new Account(cache.getWallet());
        account.name = name;
        cache.getDataManager().accountManager.saveAccount(account);
    }

    private static List<String> accountNames(WalletDataCache cache) {
        List<String> names = new ArrayList<>();
        for (Account account : cache.getDataManager().accountManager.loadAccounts(cache.getWallet())) {
            names.add(account.name);
        }
        return names;
    }
}
