/*
 * Backs up the whole SQLite database as raw bytes under a fixed identifier, and restores it by
 * overwriting the database file. A restore is accepted once per handler instance, and only for a
 * non-empty file whose identifier and MIME type match the constants here. After a successful write
 * it reopens the database, reports through the messenger, clears and reloads the wallet cache, and
 * tells the fragment listener. A failed write shows a message dialog instead.
 */
package com.ixrivan.keepfinance.backup;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.backup.api.BackupFileInfo;
import com.ixrivan.keepfinance.backup.api.BackupHandler;
import com.ixrivan.keepfinance.data.dao.DatabaseHelper;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.listfragment.FragmentListener;

import java.util.Date;

public class SqliteBackupHandler implements BackupHandler {

    public static final String UUID = "KeepFinance_BACKUP";
    public static final String MIME_TYPE = "application/x-sqlite3";

    private Context context;
    private WalletDataCache dataCache;
    private FragmentListener listener;
    /**
     * Becomes true once a restore has written the database; every later restoreBackup call on this
     * instance then returns at once.
     */
    private boolean restored;
    private BackupDriveApiMessenger callback;

    public SqliteBackupHandler(Context context, WalletDataCache dataCache, FragmentListener listener,
                               BackupDriveApiMessenger messenger) {
        this.context = context;
        this.dataCache = dataCache;
        this.listener = listener;
        this.callback = messenger;
    }

    public static BackupFile createDefaultBackupFile() {
        return new BackupFile(UUID, null, true, MIME_TYPE, new Date());
    }

    @Override
    public BackupFileInfo createFile() {
        byte[] b = DatabaseHelper.readDatabaseBytes(context);
        return new BackupFile(UUID, b, true, MIME_TYPE, new Date());
    }

    @Override
    public void restoreBackup(BackupFileInfo backupFile) {
        if (restored)
            return;
        if (backupFile == null || backupFile.isEmpty())
            return;
        // A file from another handler, such as the JSON one with its own identifier and MIME type,
        // fails these checks and is ignored without any message.
        if (!backupFile.getUuid().equals(UUID) || !backupFile.getMimeType().equals(MIME_TYPE))
            return;
        byte[] bytes = backupFile.getData();
        if (bytes == null)
            return;
        if (DatabaseHelper.writeDatabaseBytes(context, bytes)) {
            // Файл базы заменён: переоткрываем её и сбрасываем кэши
            DatabaseHelper.clearDbOwner("mainDbLocker");
            // The flag is set before the database is reopened, so a second call is rejected even
            // if a later step throws.
            restored = true;
            DatabaseHelper.getDatabase(true);
            DatabaseHelper.setDbOwner("mainDbLocker");
            if (callback != null)
                callback.onFileRestored();
            // Caches are cleared first, then wallets and currencies are reloaded, and only after
            // that is the listener told the restore finished.
            dataCache.clearAllCaches();
            dataCache.getDataManager().reloadWalletData();
            dataCache.getDataManager().refreshCurrencies();
            listener.onBackupRestored();
        } else {
            // The dialog appears only when the write itself fails; every earlier check returns
            // silently.
            DialogFactory.showSimpleMessage(context, context.getString(R.string.cannot_restore_backup),
                    context.getString(R.string.ok));
        }

    }

    @Override
    public String getMimeType() {
        return MIME_TYPE;
    }

    @Override
    public boolean isAvailable() {
        // Always reports available, unlike the JSON handler, whose availability depends on its
        // FileJson.
        return true;
    }
}
