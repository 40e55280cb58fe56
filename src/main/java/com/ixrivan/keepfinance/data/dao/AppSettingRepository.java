/*
 * Stores app settings in the AppSetting SQLite table and converts them to and from sync JSON.
 * Reads go through readFromCursor, which builds an AppSetting with its wallet and user account
 * links. Each loaded entry is passed to RecordsStore.storeEntry, and callers get the instance it
 * returns. Writes go from update into insertOrUpdate and then EntryDbHelper.save. For sync,
 * exportRecords turns wallet-bound rows into JSON with readJson, adding parent UUIDs; importRecord
 * resolves those UUIDs back to local rows, matches an existing setting by wallet and name, and
 * saves it.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.dao2.AppSettingDao;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.AppSetting;
import com.ixrivan.keepfinance.data.domain.UserAccount;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncAppSettings;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AppSettingRepository implements AppSettingDao {

    // Device-local settings that are skipped when importing synced records.
    private final String[] nonSyncSettings = new String[]{
            "APP_SETT_LAST_BACKUP_DATE",
            "APP_SETT_LAST_SYNC_DATE",
            "APP_SETT_GEN_BUTTONS_WIDGET_IDS",
            "APP_SETT_I_HAVE_WIDGET_IDS",
    };

    /**
     * insert() never writes. It always returns 0 through skipSave; real writes go through update
     * and insertOrUpdate.
     */
    @Override
    public int insert(SQLiteDatabase db, AbstractEntry entry) {
        return skipSave(db, (AppSetting)entry);
    }


    public int skipSave(SQLiteDatabase db, AppSetting entry) {
        return 0;
    }

    @Override
    public int update(SQLiteDatabase db, AbstractEntry entry) {
        // Both new and existing settings are written through this path, because insert never
        // writes.
        return insertOrUpdate(db, (AppSetting) entry);
    }

    public int insertOrUpdate(SQLiteDatabase dbRead, AppSetting appSetting) {
        // Every method passes its handle through EntryDbHelper.ensureOpen first and uses the
        // returned database from then on.
        SQLiteDatabase db = EntryDbHelper.ensureOpen(dbRead);
        ContentValues cv = new ContentValues();
        cv.put("SettingName", appSetting.settingName);
        cv.put("ValueFirst", appSetting.valueFirst);
        cv.put("ValueSecond", appSetting.valueSecond);
        // A link is written only when it is set; with a null wallet or user account, the matching
        // FK column is left out of the values for this write.
        if (appSetting.wallet != null){
            cv.put("FK_WalletId", appSetting.wallet.getId());
        }
        if (appSetting.userAccount != null){
            cv.put("FK_UserAccountId", appSetting.userAccount.getId());
        }

        // EntryDbHelper.save gets the entry, the values and the key column AppSettingId.
        // importRecord treats a result above zero as a successful save.
        return EntryDbHelper.save(appSetting, cv, getTableName(), "AppSettingId", db);
    }

    public AppSetting loadEmpty(SQLiteDatabase dbRead) {
        return null;
    }

    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase dbRead, String name, Date date) {
        // The name argument is matched as the UUID by loadByUuid, and the date takes no part in
        // that query.
        return loadByUuid(dbRead, name, date);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase db) {
        return loadEmpty(db);
    }

    @Override
    public ArrayList<AppSetting> getAll(SQLiteDatabase db){
        return null;
    }

    public AppSetting loadByUuid(SQLiteDatabase dbRead, String name, Date date) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(dbRead);
        Cursor cursor = EntryDbHelper.queryByUuid(db, getTableName(), getColumnNames(), name);
        AppSetting entry = null;
        // Only the first matching row is read. The caller gets the instance
        // RecordsStore.storeEntry returns, not the one just read from the cursor.
        if (cursor.moveToFirst()) {
            entry = readFromCursor(db, cursor);
            entry = RecordsStore.getInstance().storeEntry(entry);
        }
        cursor.close();
        return entry;
    }

    public AppSetting loadByWalletAndName(SQLiteDatabase dbRead, int walletId, String settingName) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(dbRead);
        AppSetting entry = null;
        List<String> args = new ArrayList<String>();
        args.add(settingName);
        String selection = "SettingName = ?";
        // A walletId of 0 or less drops the wallet filter. For example, name "X" with walletId 0
        // gives "SettingName = ?" with args ["X"], and with walletId 5 it gives "SettingName = ?
        // AND FK_WalletId = ?" with args ["X", "5"].
        if (walletId > 0) {
            selection += " AND FK_WalletId = ?";
            args.add(String.valueOf(walletId));
        }
        // There is no ORDER BY, so when several rows match, the result is whichever row the query
        // yields first.
        Cursor cursor = db.query(getTableName(), getColumnNames(), selection, args.toArray(new String[args.size()]), null, null, null);
        if (cursor.moveToFirst()) {
            entry = readFromCursor(db, cursor);
            entry = RecordsStore.getInstance().storeEntry(entry);
        }
        cursor.close();
        return entry;
    }

    @Override
    public String getTableName() {
        return "AppSetting";
    }

    public String getCreateTableSql() {
        // These column names must stay in step with getColumnNames and with the keys used by
        // insertOrUpdate and readFromCursor.
        return "create table AppSetting (AppSettingId integer primary key autoincrement, " +
                "SettingName varchar, " +
                "ValueFirst varchar, " +
                "ValueSecond varchar, " +
                "FK_UserAccountId integer, " +
                "FK_WalletId integer, " +
                "UUID varchar(32), " +
                "CreatedAt datetime, " +
                "UpdatedAt datetime, " +
                " FOREIGN KEY (FK_UserAccountId) REFERENCES UserAccount(UserAccountId)" +
                " FOREIGN KEY (FK_WalletId) REFERENCES Wallet(WalletId));";
    }

    @Override
    public AbstractEntry getById(SQLiteDatabase dbRead, int id){
        return loadById(dbRead, id);
    }

    public AppSetting loadById(SQLiteDatabase dbRead, int _id) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(dbRead);
        AppSetting entry = null;
        Cursor cursor = db.query(getTableName(), getColumnNames(), "AppSettingId = ?", new String[]{String.valueOf(_id)}, null, null, null);
        if (cursor.moveToFirst()) {
            entry = readFromCursor(db, cursor);
            entry = RecordsStore.getInstance().storeEntry(entry);
        }
        cursor.close();
        return entry;
    }

    public String[] getColumnNames() {
        // Readers look up each column by name with getColumnIndex, so the order here does not
        // matter, but every name must exist in the table.
        return new String[]{
                "AppSettingId",
                "SettingName",
                "ValueFirst",
                "ValueSecond",
                "FK_UserAccountId",
                "FK_WalletId",
                "UUID",
                "CreatedAt",
                "UpdatedAt"};
    }

    public AppSetting readFromCursor(SQLiteDatabase dbRead, Cursor cursor) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(dbRead);
        int id = cursor.getInt(cursor.getColumnIndex("AppSettingId"));
        String settingName = cursor.getString(cursor.getColumnIndex("SettingName"));
        String valueFirst = cursor.getString(cursor.getColumnIndex("ValueFirst"));
        String valueSecond = cursor.getString(cursor.getColumnIndex("ValueSecond"));
        int userAccountId = cursor.getInt(cursor.getColumnIndex("FK_UserAccountId"));
        int walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));

        AppSetting appSetting;
        // Each link is resolved only when its id is non-zero. A row with neither set is read
        // with neither wallet nor user account.
        if (userAccountId == 0 && walletId == 0) {
            appSetting = new AppSetting(id, settingName, valueFirst, valueSecond);
        } else {
            // The user account is loaded through getUserAccount with the database handle, while
            // the wallet is taken from RecordsStore.findCached by id and class.
            appSetting = new AppSetting(id, settingName, valueFirst, valueSecond, userAccountId == 0 ? null : RecordsStore.getInstance().getUserAccount(db, userAccountId), walletId == 0 ? null : RecordsStore.getInstance().findCached(walletId, Wallet.class));
        }
        // The remaining columns of the same row are filled in by EntryDbHelper.readBaseFields
        // after construction.
        EntryDbHelper.readBaseFields(appSetting, cursor);
        return appSetting;
    }

    @Override
    public RecordsJson exportRecords(SQLiteDatabase dbRead, int walletId, ArrayList walletIds, Date startDate, Date endDate) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(dbRead);
        // Rows come from EntryDbHelper.queryRecordsUpdatedBetween, filtered on FK_WalletId with
        // the given wallet id or ids and the start and end dates.
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(db, getColumnNames(), getTableName(), "FK_WalletId", null, walletId, walletIds, startDate, endDate);
        ArrayList<RecordJson> recordJsons = new ArrayList<>();

        while (cursor.moveToNext()) {
            String json = readJson(db, cursor);
            // readJson returns null for settings without a wallet, and those rows are left out of
            // the export.
            if (StringHelper.isEmpty(json)) {
                continue;
            }
            recordJsons.add(new RecordJson(getTableName(), json));
        }
        cursor.close();

        RecordsJson result = new RecordsJson();
        result.recordJsons = recordJsons;
        return result;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson recordsJson) {
        // The batch goes to EntryDbHelper.syncRecords together with this repository.
        return EntryDbHelper.syncRecords(db, recordsJson, this);
    }

    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        try {
            db = EntryDbHelper.ensureOpen(db);

            WalletStore walletRepository = new WalletStore();
            UserAccountDao userAccountRepository = new UserAccountDao();

            SyncAppSettings appSetting = (SyncAppSettings) JsonHelper.fromJson(recordJson.json, SyncAppSettings.class);

            // The parents are resolved by the UUIDs that readJson put into the JSON, and either
            // result may be null.
            Wallet wallet = walletRepository.findByUuid(db, appSetting.walletUuid, null);
            UserAccount userAccount = userAccountRepository.findByUuid(db, appSetting.userAccountUuid, null);

            // When no wallet is found, the lookup uses id 0, which loadByWalletAndName treats as
            // no wallet filter. The first setting with that name from any wallet is then matched.
            int walletId = 0;
            if (wallet != null) {
                walletId = wallet.getId();
            }
            AppSetting appSettingFromDb = loadByWalletAndName(db, walletId, appSetting.settingName);

            // isValidParent gets each resolved entry together with its UUID from the JSON, and
            // both links must pass. This check runs before the nonSyncSettings check, so a
            // device-local setting with a missing parent reports ParentNotFound.
            boolean isParentExist = EntryDbHelper.isValidParent(wallet, appSetting.walletUuid) && EntryDbHelper.isValidParent(userAccount, appSetting.userAccountUuid);

            if (!isParentExist) {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(appSetting, SuccessStatusEnum.ParentNotFound));
                return SuccessStatusEnum.ParentNotFound;
            }

            if (Arrays.asList(nonSyncSettings).contains(appSetting.settingName)) {
                FileLogger.log("[AppSettingDbRepository]: syncRecord: it is not sync setting. Skip: " + appSetting.settingName);
                return SuccessStatusEnum.Success;
            }

            // A new entry takes its UUID, CreatedAt and UpdatedAt from the incoming record. An
            // existing row keeps its own values for these, and only the name, values and links
            // below are overwritten.
            if (appSettingFromDb == null) {
                appSettingFromDb = new AppSetting();
                appSettingFromDb.setCreatedAt(appSetting.createdAt);
                appSettingFromDb.setUpdatedAt(appSetting.updatedAt);
                appSettingFromDb.setUuid(appSetting.uuid);
            }
            appSettingFromDb.settingName = appSetting.settingName;
            appSettingFromDb.valueFirst = appSetting.valueFirst;
            appSettingFromDb.valueSecond = appSetting.valueSecond;
            appSettingFromDb.wallet = wallet;
            appSettingFromDb.userAccount = userAccount;

            // A save result of zero or less is recorded in syncRecordsManager as
            // InsertOrUpdateError.
            if (insertOrUpdate(db, appSettingFromDb) > 0) {
                return SuccessStatusEnum.Success;
            }

            recordJson.syncRecordsManager.addEntryWithError(new SyncResult(appSetting, SuccessStatusEnum.InsertOrUpdateError));
            return SuccessStatusEnum.InsertOrUpdateError;
        } catch (Exception e) {
            // Any exception while parsing, looking up or saving is logged, and the method returns
            // Error instead of throwing.
            FileLogger.logException(e);
        }
        return SuccessStatusEnum.Error;
    }

    // Only settings bound to a wallet are exported; others yield null.
    public String readJson(SQLiteDatabase dbRead, Cursor cursor) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(dbRead);
        int id = cursor.getInt(cursor.getColumnIndex("AppSettingId"));
        String settingName = cursor.getString(cursor.getColumnIndex("SettingName"));
        String valueFirst = cursor.getString(cursor.getColumnIndex("ValueFirst"));
        String valueSecond = cursor.getString(cursor.getColumnIndex("ValueSecond"));
        int userAccountId = cursor.getInt(cursor.getColumnIndex("FK_UserAccountId"));
        int walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));

        if (walletId == 0) {
            return null;
        }

        SyncAppSettings appSettings = new SyncAppSettings();
        appSettings.id = id;
        appSettings.settingName = settingName;
        appSettings.valueFirst = valueFirst;
        appSettings.valueSecond = valueSecond;
        appSettings.userAccountId = userAccountId;
        appSettings.walletId = walletId;

        EntryDbHelper.readSyncBaseFields(appSettings, cursor);

        // Ids are replaced by UUIDs for export, because importRecord resolves the wallet and user
        // account through walletUuid and userAccountUuid. The user account lookup runs even when
        // its id is 0.
        appSettings.walletUuid = EntryDbHelper.findUuid(db, "Wallet", "WalletId", walletId);
        appSettings.userAccountUuid = EntryDbHelper.findUuid(db, "UserAccount", "UserAccountId", userAccountId);

        return JsonHelper.toJson(appSettings);
    }


    @Override
    public ArrayList<AppSetting> getAllByOwner(SQLiteDatabase dbRead, int walletId) {
        return getSettings(walletId, dbRead);
    }

    @Override
    public ArrayList<AppSetting> getSettings(int walletId, SQLiteDatabase dbRead) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(dbRead);
        ArrayList<AppSetting> result = new ArrayList<>();
        // Only rows with exactly this wallet id are returned. Each row is read through
        // readFromCursor, and the list holds the instances storeEntry returns.
        Cursor c = db.query(getTableName(), getColumnNames(), "FK_WalletId = ?", new String[]{String.valueOf(walletId)}, null, null, null);
        while (c.moveToNext()) {
            AppSetting entry = readFromCursor(db, c);
            result.add(RecordsStore.getInstance().storeEntry(entry));
        }
        c.close();
        return result;
    }

    @Override
    public ArrayList<AppSetting> getAllSettings(SQLiteDatabase dbRead) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(dbRead);
        ArrayList<AppSetting> result = new ArrayList<>();
        // Only settings whose FK_WalletId is NULL are returned, which is the set getSettings never
        // reaches.
        Cursor c = db.query(getTableName(), getColumnNames(), "FK_WalletId is null", null, null, null, null);
        while (c.moveToNext()) {
            AppSetting entry = readFromCursor(db, c);
            result.add(RecordsStore.getInstance().storeEntry(entry));
        }
        c.close();
        return result;
    }
}
