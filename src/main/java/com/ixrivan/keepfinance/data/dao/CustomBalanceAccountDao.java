/*
 * Keeps the links between a custom balance and an account in the "CustomBalanceAccount" table, one
 * pair of foreign keys per row. insertOrUpdate writes both ids through EntryDbHelper.save, and
 * getAllByBalance and deleteByBalance select or delete every link of one balance. For sync,
 * readSyncJson adds the UUIDs of both parents next to their local ids. importRecord resolves those
 * UUIDs to local rows through CustomBalanceTable and AccountDbRepository and rejects a record when
 * either parent is not valid. exportRecords can widen its time window when InnerSyncTableTable
 * reports the table as updated.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao2.PlainDao;
import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.CustomBalance;
import com.ixrivan.keepfinance.data.domain.CustomBalanceAccount;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncCustomBalanceAccount;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.log.FileLogger;

import java.util.ArrayList;
import java.util.Date;

/**
 * Has no fields; each method receives the database handle it works on.
 */
public class CustomBalanceAccountDao implements PlainDao {

    public CustomBalanceAccountDao() {
    }

    /**
     * Таблица в БД для хранения данных
     */
    @Override
    public String getTableName() {
        return "CustomBalanceAccount";
    }

    /**
     * Возвращает массив полей для запросов SELECT
     */
    public String[] getColumns() {
        return new String[]{"CustomBalanceAccountId", "FK_CustomBalanceId", "FK_AccountId", "UUID", "CreatedAt", "UpdatedAt"};
    }

    public String getCreateTableSql() {
        return "create table " + getTableName() + " ("
                + "CustomBalanceAccountId integer primary key autoincrement, "
                + "FK_CustomBalanceId integer, "
                + "FK_AccountId integer, "
                + "UUID varchar(32), "
                + "CreatedAt datetime, "
                + "UpdatedAt datetime, "
                + " FOREIGN KEY (FK_CustomBalanceId) REFERENCES " + "CustomBalance" + "(CustomBalanceId) "
                + "FOREIGN KEY (FK_AccountId) REFERENCES " + "Account" + "(AccountId));";
    }

    public CustomBalanceAccount getFirst(SQLiteDatabase database) {
        return null;
    }

    @Override
    public int insert(SQLiteDatabase database, AbstractEntry entry) {
        return updateAccount(database, (CustomBalanceAccount) entry);
    }

    public int updateAccount(SQLiteDatabase database, CustomBalanceAccount account) {
        return 0;
    }

    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase database, String uuid, Date date) {
        // The string argument is used as a UUID.
        return getByUuid(database, uuid, date);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase database) {
        return getFirst(database);
    }

    @Override
    public AbstractEntry getById(SQLiteDatabase database, int id) {
        return getCustomBalanceAccountById(database, id);
    }

    public CustomBalanceAccount getCustomBalanceAccountById(SQLiteDatabase database, int id) {
        return null;
    }

    @Override
    public int update(SQLiteDatabase database, AbstractEntry entry) {
        // Goes to insertOrUpdate, so EntryDbHelper.save decides between insert and update.
        return insertOrUpdate(database, (CustomBalanceAccount) entry);
    }

    public int insertOrUpdate(SQLiteDatabase database, CustomBalanceAccount customBalanceAccount) {
        database = EntryDbHelper.ensureOpen(database);

        ContentValues cv = new ContentValues();
        cv.put("FK_CustomBalanceId", customBalanceAccount.getCustomBalanceId());
        cv.put("FK_AccountId", customBalanceAccount.getAccountId());

        // Only the two foreign keys are in the ContentValues; the key column name lets save
        // address the row.
        return EntryDbHelper.save(customBalanceAccount, cv, getTableName(), "CustomBalanceAccountId", database);
    }

    public CustomBalanceAccount readCustomBalanceAccount(SQLiteDatabase database, Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("CustomBalanceAccountId"));
        int customBalanceId = cursor.getInt(cursor.getColumnIndex("FK_CustomBalanceId"));
        int accountId = cursor.getInt(cursor.getColumnIndex("FK_AccountId"));

        // The constructor takes accountId before customBalanceId, the reverse of the column order,
        // and importRecord's two-argument call follows the same account-first order.
        return new CustomBalanceAccount(id, accountId, customBalanceId);
    }

    @Override
    public ArrayList<CustomBalanceAccount> getAll(SQLiteDatabase database) {
        return null;
    }

    @Override
    public ArrayList<CustomBalanceAccount> getAllByOwner(SQLiteDatabase database, int ownerId) {
        return null;
    }

    @Override
    public RecordsJson exportRecords(SQLiteDatabase database, int ownerId, ArrayList ids, Date syncTime, Date lastUpdatedAt) {
        RecordsJson data = new RecordsJson();
        // When the table counts as updated since syncTime, the lower bound is replaced by a fixed
        // early date built with the deprecated Date(int, int, int) constructor. Rows changed
        // before syncTime are then exported too, and the flag travels with the data.
        data.isThisAllExistsData = InnerSyncTableTable.isTableUpdated(database, getTableName(), syncTime);
        // FK_CustomBalanceId is passed in the column slot that CurrencyDao leaves null.
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(database, getColumns(), getTableName(), null, "FK_CustomBalanceId",
                ownerId, ids, data.isThisAllExistsData ? new Date(1, 1, 1) : syncTime, lastUpdatedAt);
        ArrayList<RecordJson> recordJsons = new ArrayList<>();
        while (cursor.moveToNext()) {
            String json = readSyncJson(database, cursor);
            RecordJson recordJson = new RecordJson(getTableName(), json);
            recordJsons.add(recordJson);
        }

        cursor.close();

        data.recordJsons = recordJsons;
        return data;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase database, RecordsJson recordsJson) {
        return EntryDbHelper.syncRecords(database, recordsJson, this);
    }

    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase database, RecordJson recordJson) {
        try {
            database = EntryDbHelper.ensureOpen(database);

            // The helper tables are created fresh on every call and used only to look up parents
            // by UUID.
            CustomBalanceTable customBalanceTable = new CustomBalanceTable();
            AccountDbRepository accountTable = new AccountDbRepository();

            SyncCustomBalanceAccount synchronized_sample = (SyncCustomBalanceAccount) JsonHelper.fromJson(recordJson.json, SyncCustomBalanceAccount.class);
            CustomBalanceAccount existingInBaseSample = getByUuid(database, synchronized_sample.uuid, null);

            CustomBalance customBalance = customBalanceTable.findByUuid(database, synchronized_sample.customBalanceUuid, null);
            Account account = accountTable.findByUuid(database, synchronized_sample.accountUuid, null);

            // Both parents must pass isValidParent. One missing parent is enough to reject the
            // record.
            boolean parentFound = EntryDbHelper.isValidParent(customBalance, synchronized_sample.customBalanceUuid) &&
                    EntryDbHelper.isValidParent(account, synchronized_sample.accountUuid);

            CustomBalanceAccount sampleToSave;
            if (!parentFound) {
                // The failure is recorded on the record's syncRecordsManager before returning, as
                // an insert failure is below; Success and Error are not recorded there.
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(synchronized_sample, SuccessStatusEnum.ParentNotFound));
                return SuccessStatusEnum.ParentNotFound;
            }

            if (existingInBaseSample != null) {
                // Links are rewritten only when the local row predates the incoming updatedAt. The
                // parent ids come from the rows found by UUID, not from the numeric ids in the
                // record, which are the sending side's local ids.
                if (existingInBaseSample.isOlderThen(synchronized_sample.updatedAt)) {
                    sampleToSave = existingInBaseSample;
                    sampleToSave.setAccountId(account.getId());
                    sampleToSave.setCustomBalanceId(customBalance.getId());
                } else
                    return SuccessStatusEnum.Success;
            } else {
                // A new link keeps the incoming UUID and timestamps, so later imports of that UUID
                // find it.
                sampleToSave = new CustomBalanceAccount(account.getId(), customBalance.getId());
                sampleToSave.setCreatedAt(synchronized_sample.createdAt);
                sampleToSave.setUpdatedAt(synchronized_sample.updatedAt);
                sampleToSave.setUuid(synchronized_sample.uuid);
            }

            int rowsAffected = insertOrUpdate(database, sampleToSave);
            if (rowsAffected > 0) {
                return SuccessStatusEnum.Success;
            } else {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(synchronized_sample, SuccessStatusEnum.InsertOrUpdateError));
                return SuccessStatusEnum.InsertOrUpdateError;
            }
        } catch (Exception e) {
            // Exceptions are logged and reported as Error without an entry in syncRecordsManager.
            FileLogger.logException(e);
            return SuccessStatusEnum.Error;
        }
    }

    public CustomBalanceAccount getByUuid(SQLiteDatabase database, String uuid, Date lastEntryTime) {
        Cursor cursor = EntryDbHelper.queryByUuid(database, getTableName(), getColumns(), uuid);

        CustomBalanceAccount result = null;
        if (cursor.moveToFirst()) {
            // Unlike CurrencyDao, the row is returned directly, without RecordsStore.
            result = readCustomBalanceAccount(database, cursor);

        }
        cursor.close();

        return result;
    }

    public String readSyncJson(SQLiteDatabase database, Cursor cursor) {
        // The handle is opened here because findUuid below queries the parent tables.
        database = EntryDbHelper.ensureOpen(database);

        int id = cursor.getInt(cursor.getColumnIndex("CustomBalanceAccountId"));
        int customBalanceId = cursor.getInt(cursor.getColumnIndex("FK_CustomBalanceId"));
        int accountId = cursor.getInt(cursor.getColumnIndex("FK_AccountId"));

        SyncCustomBalanceAccount syncCustomBalanceAccount = new SyncCustomBalanceAccount();
        syncCustomBalanceAccount.id = id;
        syncCustomBalanceAccount.customBalanceId = customBalanceId;
        syncCustomBalanceAccount.accountId = accountId;

        EntryDbHelper.readSyncBaseFields(syncCustomBalanceAccount, cursor);
        // Each parent UUID is looked up by its table, key column and local id, so the receiving
        // side can resolve the parents without relying on local ids.
        syncCustomBalanceAccount.customBalanceUuid = EntryDbHelper.findUuid(database, "CustomBalance", "CustomBalanceId", customBalanceId);
        syncCustomBalanceAccount.accountUuid = EntryDbHelper.findUuid(database, "Account", "AccountId", accountId);

        return JsonHelper.toJson(syncCustomBalanceAccount);
    }

    public ArrayList<CustomBalanceAccount> getAllByBalance(SQLiteDatabase database, int balanceId) {
        database = EntryDbHelper.ensureOpen(database);
        ArrayList<CustomBalanceAccount> result = new ArrayList<>();

        // balanceId is passed as a string selection argument.
        Cursor cursor = database.query(getTableName()
                , getColumns()
                , "FK_CustomBalanceId = ?"
                , new String[]{"" + balanceId}
                , null
                , null
                , null);

        // Links are returned as read, without RecordsStore; a balance with no links gives an empty
        // list.
        while (cursor.moveToNext()) {
            CustomBalanceAccount account = readCustomBalanceAccount(database, cursor);

            result.add(account);
        }

        cursor.close();

        return result;
    }

    //region Вспомогательные функции

    public void deleteByBalance(SQLiteDatabase database, int balanceId) {
        database = EntryDbHelper.ensureOpen(database);

        // Deletes every link of the balance; the number of deleted rows is not returned.
        database.delete(getTableName()
                , "FK_CustomBalanceId = ?"
                , new String[]{"" + balanceId});
    }

    //endregion
}
