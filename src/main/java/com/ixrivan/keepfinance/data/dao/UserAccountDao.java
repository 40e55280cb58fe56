/*
 * Persists user accounts in the UserAccount SQLite table and exchanges them with sync as JSON.
 * Reads run through readAccount, and the results are handed to RecordsStore.storeEntry. Writes go
 * through saveUserAccount, which update and importRecord call, while insert writes nothing.
 * exportRecords serialises the rows updated within the given window using readJson. importRecord
 * applies an incoming record only when no local copy exists or the local copy is older.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.UserAccount;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.UserAccountKindEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncUserAccount;
import com.ixrivan.keepfinance.log.FileLogger;

import java.util.ArrayList;
import java.util.Date;

public class UserAccountDao implements BaseDao {
    @Override
    public String getTableName() {
        return "UserAccount";
    }

    @Override
    public ArrayList<UserAccount> getAll(SQLiteDatabase database) {
        return null;
    }

    @Override
    public ArrayList<UserAccount> getAllByOwner(SQLiteDatabase database, int ownerId) {
        return null;
    }

    @Override
    public int insert(SQLiteDatabase database, AbstractEntry entry) {
        return saveNothing(database, (UserAccount) entry);
    }

    @Override
    public int update(SQLiteDatabase database, AbstractEntry entry) {
        return saveUserAccount(database, (UserAccount) entry);
    }

    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase database, String uuid, Date date) {
        return findByUuid(database, uuid, date);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase database) {
        return getDefault(database);
    }

    @Override
    public AbstractEntry getById(SQLiteDatabase database, int id) {
        return findById(database, id);
    }

    /**
     * The query has no filter and no ordering, so the account returned is whichever row SQLite
     * yields first. An empty table yields null, and that null is still passed to storeEntry.
     */
    public UserAccount getDefault(SQLiteDatabase database) {
        database = EntryDbHelper.ensureOpen(database);
        Cursor cursor = database.query("UserAccount", getColumns(), null, null, null, null, null);

        UserAccount account = null;
        if (cursor.moveToFirst()) {
            account = readAccount(database, cursor);
        }

        cursor.close();
        account = RecordsStore.getInstance().storeEntry(account);
        return account;
    }

    public int saveNothing(SQLiteDatabase database, UserAccount userAccount) {
        return 0;
    }

    /**
     * The definition deliberately ends with a comma, leaving EntryDbHelper.appendBaseColumns to
     * complete it; the column names must stay in step with getColumns and saveUserAccount.
     */
    public String getCreateTableSql() {
        String sql = "create table UserAccount (" +
                "UserAccountId integer primary key autoincrement, " +
                "Kind integer, " +
                "Email varchar, " +
                "Name varchar, ";

        sql = EntryDbHelper.appendBaseColumns(sql);
        return sql;
    }

    public int saveUserAccount(SQLiteDatabase database, UserAccount userAccount) {
        database = EntryDbHelper.ensureOpen(database);
        ContentValues values = new ContentValues();
        // The kind is stored as its ordinal, and readAccount and readJson map it back through
        // UserAccountKindEnum.values(), so reordering that enum would change the meaning of stored
        // rows.
        values.put("Kind", userAccount.kind.ordinal());
        values.put("Email", userAccount.email);
        values.put("Name", userAccount.name);
        // importRecord treats any value above 0 returned here as a successful save.
        return EntryDbHelper.save(userAccount, values, "UserAccount", "UserAccountId", database);
    }

    public UserAccount findById(SQLiteDatabase database, int id) {
        database = EntryDbHelper.ensureOpen(database);
        Cursor cursor = database.query("UserAccount",
                getColumns(),
                "UserAccountId = ?",
                new String[]{String.valueOf(id)}, null, null, null);

        UserAccount account = null;
        if (cursor.moveToFirst()) {
            account = readAccount(database, cursor);
        }

        cursor.close();
        account = RecordsStore.getInstance().storeEntry(account);
        return account;
    }


    /**
     * The cursor must already be positioned on a row; the database argument is not used.
     */
    public UserAccount readAccount(SQLiteDatabase database, Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("UserAccountId"));
        int kind = cursor.getInt(cursor.getColumnIndex("Kind"));
        String email = cursor.getString(cursor.getColumnIndex("Email"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));

        UserAccount account = new UserAccount();
        account.setId(id);
        // A stored kind outside the enum's range throws ArrayIndexOutOfBoundsException here.
        account.kind = UserAccountKindEnum.values()[kind];
        account.email = email;
        account.name = name;

        EntryDbHelper.readBaseFields(account, cursor);

        return account;
    }

    public String[] getColumns() {
        return new String[]{
                "UserAccountId",
                "Kind",
                "Email",
                "Name",
                "UUID",
                "CreatedAt",
                "UpdatedAt"
        };
    }

    @Override
    public RecordsJson exportRecords(SQLiteDatabase database, int currentAccountId, ArrayList inUuidAccounts, Date getFrom, Date getTo) {
        // The database is used without ensureOpen, no owner column is passed, and getFrom is used
        // as given, with isThisAllExistsData left at RecordsJson's default.
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(database, getColumns(), "UserAccount", null, null, currentAccountId, inUuidAccounts, getFrom, getTo);
        ArrayList<RecordJson> recordJsons = new ArrayList<>();
        String recordJson;
        while (cursor.moveToNext()) {
            recordJson = readJson(database, cursor);
            recordJsons.add(new RecordJson("UserAccount", recordJson));
        }

        cursor.close();
        RecordsJson recordsJson = new RecordsJson();
        recordsJson.recordJsons = recordJsons;
        return recordsJson;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase database, RecordsJson records) {
        return EntryDbHelper.syncRecords(database, records, this);
    }

    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase database, RecordJson record) {
        try {
            database = EntryDbHelper.ensureOpen(database);
            SyncUserAccount syncUserAccount = (SyncUserAccount) JsonHelper.fromJson(record.json, SyncUserAccount.class);
            // A null updatedAfter is passed, so the lookup depends on the UUID alone.
            UserAccount entryUuid = findByUuid(database, syncUserAccount.uuid, null);

            UserAccount account;
            if (entryUuid != null) {
                // A local account whose timestamp is not older than the incoming one wins, and the
                // import still counts as Success.
                if (!entryUuid.isOlderThen(syncUserAccount.updatedAt))
                    return SuccessStatusEnum.Success;
                account = entryUuid;
            } else {
                // A new account copies its UUID and both timestamps from the sync record, so later
                // imports of the same record find it.
                account = new UserAccount();
                account.setCreatedAt(syncUserAccount.createdAt);
                account.setUpdatedAt(syncUserAccount.updatedAt);
                account.setUuid(syncUserAccount.uuid);
            }
            account.kind = syncUserAccount.kind;
            account.email = syncUserAccount.email;
            account.name = syncUserAccount.name;
            int newNoteId = saveUserAccount(database, account);
            if (newNoteId > 0)
                return SuccessStatusEnum.Success;
            else {
                record.syncRecordsManager.addEntryWithError(new SyncResult(syncUserAccount, SuccessStatusEnum.InsertOrUpdateError));
                return SuccessStatusEnum.InsertOrUpdateError;
            }
        } catch (Exception e) {
            FileLogger.logException(e);
            return SuccessStatusEnum.Error;
        }
    }

    public UserAccount findByUuid(SQLiteDatabase database, String uuid, Date updatedAfter) {
        UserAccount account = null;
        Cursor cursor = EntryDbHelper.queryByUuid(database, "UserAccount", getColumns(), uuid);
        if (cursor.moveToFirst()) {
            account = readAccount(database, cursor);
            account = RecordsStore.getInstance().storeEntry(account);
        }
        cursor.close();
        return account;
    }

    /**
     * Builds the sync form from the same columns that readAccount uses; a user account has no
     * parent references, so no UUID lookups are needed here.
     */
    public String readJson(SQLiteDatabase database, Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("UserAccountId"));
        int kind = cursor.getInt(cursor.getColumnIndex("Kind"));
        String email = cursor.getString(cursor.getColumnIndex("Email"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));

        SyncUserAccount syncUserAccount = new SyncUserAccount();
        syncUserAccount.id = id;
        syncUserAccount.kind = UserAccountKindEnum.values()[kind];
        syncUserAccount.email = email;
        syncUserAccount.name = name;
        EntryDbHelper.readSyncBaseFields(syncUserAccount, cursor);
        return JsonHelper.toJson(syncUserAccount);
    }
}
