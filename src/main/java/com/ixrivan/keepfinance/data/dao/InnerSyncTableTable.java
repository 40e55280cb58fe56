/*
 * Stores, in InnerSyncEntry, a row per table name holding the time that table was last marked as
 * changed. Writers call the static markTableUpdated, which, unless the static skipUpdates flag is
 * set, stamps the named row with the current time through updateSyncInfo and insertTable. Readers
 * call isTableUpdated with a last sync time and get whether the stamp is later. The rows
 * themselves also travel through the generic export and import path, where an incoming row
 * replaces a local one only when the local copy is older.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.dao2.InnerSyncTableDao;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.InnerSyncTable;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;

public class InnerSyncTableTable implements InnerSyncTableDao {
    /**
     * Static, so setting it disables markTableUpdated for every caller in the process until it is
     * cleared; isTableUpdated ignores it.
     */
    public static boolean skipUpdates = false;

    @Override
    public String getTableName() {
        return "InnerSyncEntry";
    }

    /**
     * TableUpdatedAt holds text from DateHelper.formatDateTime and is read back with
     * DateHelper.parseDateTime, so both must agree on one format.
     */
    public String getCreateSql() {
        String sql = "create table " + getTableName() + " (InnerSyncEntryId integer primary key autoincrement, " +
                "TableName varchar, " +
                "TableUpdatedAt datetime, " +
                "UUID" + " varchar(32), " +
                "CreatedAt" + " datetime, " +
                "UpdatedAt" + " datetime); ";
        return sql;
    }

    @Override
    public int insert(SQLiteDatabase db, InnerSyncTable entry) {
        return insertTable(db, entry);
    }

    @Override
    public int update(SQLiteDatabase db, InnerSyncTable entry) {
        return insertTable(db, entry);
    }

    @Override
    public InnerSyncTable findByNameAndDate(SQLiteDatabase db, String tableName, Date date) {
        return findByUuid(db, tableName, date);
    }

    @Override
    public InnerSyncTable getById(SQLiteDatabase db, int id) {
        return findById(db, id);
    }

    public InnerSyncTable findById(SQLiteDatabase db, int id) {
        return null;
    }

    public int insertTable(SQLiteDatabase db, InnerSyncTable entry) {
        db = EntryDbHelper.ensureOpen(db);
        ContentValues values = new ContentValues();
        values.put("TableName", entry.tableName);
        values.put("TableUpdatedAt", DateHelper.formatDateTime(entry.tableUpdatedAt));
        return EntryDbHelper.save(entry, values, "InnerSyncEntry", "InnerSyncEntryId", db);
    }

    public int deleteTable(SQLiteDatabase db, InnerSyncTable syncInfo) {
        db = EntryDbHelper.ensureOpen(db);
        // Removes every row with the given table name, not only the one with syncInfo's id, and
        // returns how many were deleted.
        return db.delete("InnerSyncEntry", "TableName = ?", new String[]{syncInfo.tableName});
    }

    @Override
    public InnerSyncTable getLast(SQLiteDatabase db) {
        return null;
    }

    /**
     * Reads the current cursor row without moving the cursor; callers position it first.
     */
    public InnerSyncTable readTable(SQLiteDatabase db, Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("InnerSyncEntryId"));
        String tableName = cursor.getString(cursor.getColumnIndex("TableName"));
        String updatedAt = cursor.getString(cursor.getColumnIndex("TableUpdatedAt"));
        Date tableUpdatedAt = DateHelper.parseDateTime(updatedAt);
        InnerSyncTable table = new InnerSyncTable(id, tableName, tableUpdatedAt);
        EntryDbHelper.readBaseFields(table, cursor);
        return table;
    }

    @Override
    public ArrayList<InnerSyncTable> getAll(SQLiteDatabase db) {
        db = EntryDbHelper.ensureOpen(db);
        ArrayList<InnerSyncTable> tables = new ArrayList<>();
        Cursor c = db.query(getTableName(), getColumns(), null, null, null, null, null);
        while (c.moveToNext()) {
            InnerSyncTable table = readTable(db, c);
            tables.add(table);
        }
        c.close();
        return tables;
    }

    @Override
    public ArrayList<InnerSyncTable> getAllByOwner(SQLiteDatabase db, int id) {
        // These rows have no owner column, so the owner id is ignored and every row is returned.
        return getAll(db);
    }

    public String[] getColumns() {
        return new String[]{
                "InnerSyncEntryId",
                "TableName",
                "TableUpdatedAt",
                "UUID",
                "CreatedAt",
                "UpdatedAt"
        };
    }

    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int ownerId, ArrayList<Integer> excludedIds, Date dateFrom, Date dateTo) {
        // No owner column is passed because the table has none; excludedIds and the date range go
        // to the shared helper unchanged.
        Cursor c = EntryDbHelper.queryRecordsUpdatedBetween(db, getColumns(), getTableName(), null, null, ownerId, excludedIds, dateFrom, dateTo);
        ArrayList<RecordJson> jsons = new ArrayList<>();
        while (c.moveToNext()) {
            String json = readRecordJson(db, c);
            RecordJson recordJson = new RecordJson(getTableName(), json);
            jsons.add(recordJson);
        }
        c.close();
        RecordsJson recordsJson = new RecordsJson();
        recordsJson.recordJsons = jsons;
        return recordsJson;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson records) {
        return EntryDbHelper.syncRecords(db, records, this);
    }

    /**
     * Newest-wins import matched by UUID: a local row older than the incoming UpdatedAt takes the
     * incoming table name and stamp; a row that is not older is left as is and Success is
     * returned. A missing row is created with the sender's UUID and timestamps so later imports
     * match it. Parse or database exceptions are logged and turned into Error.
     */
    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        try {
            db = EntryDbHelper.ensureOpen(db);
            new WalletStore();
            new CurrencyDao();
            InnerSyncTable entry = (InnerSyncTable) JsonHelper.fromJson(recordJson.json, InnerSyncTable.class);
            InnerSyncTable syncEntry = findByUuid(db, entry.getUuid(), null);
            if (syncEntry != null) {
                if (syncEntry.isOlderThen(entry.getUpdatedAt())) {
                    syncEntry.tableName = entry.tableName;
                    syncEntry.tableUpdatedAt = entry.tableUpdatedAt;
                } else {
                    return SuccessStatusEnum.Success;
                }
            } else {
                syncEntry = new InnerSyncTable(entry.tableName, entry.tableUpdatedAt);
                syncEntry.setCreatedAt(entry.getCreatedAt());
                syncEntry.setUpdatedAt(entry.getUpdatedAt());
                syncEntry.setUuid(entry.getUuid());
            }
            int newId = insertTable(db, syncEntry);
            // A non-positive id from save is returned as InsertOrUpdateError without recording
            // anything in the sync manager.
            if (newId <= 0) {
                return SuccessStatusEnum.InsertOrUpdateError;
            }
            return SuccessStatusEnum.Success;
        } catch (Exception e) {
            FileLogger.logException(e);
            return SuccessStatusEnum.Error;
        }
    }

    /**
     * lastSyncTime is not used; only the first row with the UUID is read, and null comes back when
     * none matches.
     */
    public InnerSyncTable findByUuid(SQLiteDatabase db, String uuid, Date lastSyncTime) {
        InnerSyncTable result = null;
        Cursor c = EntryDbHelper.queryByUuid(db, getTableName(), getColumns(), uuid);
        if (c.moveToFirst()) {
            InnerSyncTable entry = readTable(db, c);
            result = entry;
        }
        c.close();
        return result;
    }

    public String readRecordJson(SQLiteDatabase db, Cursor cursor) {
        InnerSyncTable entry = readTable(db, cursor);
        // The domain object itself is serialised; there is no separate sync model for this table.
        return JsonHelper.toJson(entry);
    }

    public InnerSyncTable findByName(SQLiteDatabase db, String tableName) {
        InnerSyncTable result = null;
        db = EntryDbHelper.ensureOpen(db);
        Cursor c = db.query(getTableName(), getColumns(), "TableName = ?", new String[]{tableName}, null, null, null);
        // moveToNext on a fresh cursor lands on the first row; if several rows share the name,
        // only the first one SQLite returns is used, with no ordering given.
        if (c.moveToNext()) {
            result = readTable(db, c);
        }
        c.close();
        return result;
    }

    /**
     * Stamps the table with the current time. A row found by name is passed back, id included, to
     * insertTable; otherwise a new row is created.
     */
    public void updateSyncInfo(SQLiteDatabase db, String tableName) {
        db = EntryDbHelper.ensureOpen(db);
        InnerSyncTable info = findByName(db, tableName);
        if (info == null) {
            info = new InnerSyncTable(tableName, new Date());
        } else {
            info.tableUpdatedAt = new Date();
        }
        insertTable(db, info);
        FileLogger.log("InnerSync saveUpdateInformation for table: " + tableName + ", date: " + DateHelper.formatDateTime(info.tableUpdatedAt));
    }

    public static void markTableUpdated(SQLiteDatabase db, String tableName) {
        if (skipUpdates) {
            return;
        }
        InnerSyncTableTable dao = new InnerSyncTableTable();
        dao.updateSyncInfo(db, tableName);
    }

    /**
     * True only when a row exists and its stamp is strictly later than lastSyncTime: a stamp of
     * 12:00:05 against a last sync of 12:00:00 gives true, equal times give false, and a table
     * never marked gives false. lastSyncTime must be non-null whenever a row exists, since getTime
     * is called on it.
     */
    public static boolean isTableUpdated(SQLiteDatabase db, String tableName, Date lastSyncTime) {
        InnerSyncTableTable dao = new InnerSyncTableTable();
        InnerSyncTable info = dao.findByName(db, tableName);
        boolean result = false;
        if (info != null) {
            if (info.tableUpdatedAt.getTime() > lastSyncTime.getTime()) {
                result = true;
            }
            FileLogger.log("info.tableUpdatedAt = " + DateHelper.formatDateTime(info.tableUpdatedAt));
            FileLogger.log("lastSync = " + DateHelper.formatDateTime(lastSyncTime));
        }
        FileLogger.log("InnerSync isTableWasUpdated for table: " + tableName + ", res: " + String.valueOf(result));
        return result;
    }

}
