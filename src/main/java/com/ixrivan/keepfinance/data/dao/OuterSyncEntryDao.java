/*
 * Stores OuterSyncEntry rows (an id, a Filename and the shared UUID, CreatedAt and UpdatedAt
 * columns) in the OuterSyncEntry SQLite table and moves them in and out of sync JSON. Writes go
 * through save, which builds ContentValues and delegates to EntryDbHelper.save, and reads build
 * entries from a cursor with readEntry. For sync, exportRecords turns each row in the requested
 * update range into a RecordJson via toJson. importRecords hands a batch and this DAO to
 * EntryDbHelper.syncRecords, while importRecord handles one record by matching on UUID through
 * findByUuid and keeping the newer copy.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.OuterSyncEntry;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncOuterSyncTable;
import com.ixrivan.keepfinance.log.FileLogger;

import java.util.ArrayList;
import java.util.Date;

public class OuterSyncEntryDao implements com.ixrivan.keepfinance.data.dao2.OuterSyncEntryDao {

    /**
     * insert and update both route to save, so the choice between inserting and updating a row
     * rests with EntryDbHelper.save rather than with the caller.
     */
    @Override
    public int insert(SQLiteDatabase db, OuterSyncEntry entry){
        return save(db, entry);
    }

    @Override
    public int update(SQLiteDatabase db, OuterSyncEntry entry){
        return save(db, entry);
    }

    /**
     * The uuid argument is matched as a UUID, and the date is passed along although findByUuid
     * does not use it.
     */
    @Override
    public OuterSyncEntry findByNameAndDate(SQLiteDatabase db, String uuid, Date date){
        return findByUuid(db, uuid, date);
    }

    @Override
    public OuterSyncEntry getLast(SQLiteDatabase db){
        return getLatest(db);
    }

    @Override
    public OuterSyncEntry getById(SQLiteDatabase db, int id){
        return findById(db, id);
    }

    /**
     * Only Filename is put into the values; the table and id column names go to
     * EntryDbHelper.save, whose result is returned unchanged, and importRecord treats a value
     * above zero as success.
     */
    public int save(SQLiteDatabase db, OuterSyncEntry entry) {
        db = EntryDbHelper.ensureOpen(db);

        ContentValues values = new ContentValues();
        values.put("Filename", entry.fileName);
        return EntryDbHelper.save(entry, values, "OuterSyncEntry", "OuterSyncEntryId", db);
    }

    /**
     * Rows are matched by Filename, not by id, so every row with the entry's file name is removed;
     * the return value is the number of rows deleted.
     */
    public int delete(SQLiteDatabase db, OuterSyncEntry entry) {
        db = EntryDbHelper.ensureOpen(db);
        return db.delete("OuterSyncEntry", "Filename = ?",
                new String[]{entry.fileName});
    }

    /**
     * Columns are located by name, so the cursor must come from a query that selected
     * OuterSyncEntryId and Filename, as getColumns does; the db parameter is not used here.
     */
    public OuterSyncEntry readEntry(SQLiteDatabase db, Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("OuterSyncEntryId"));
        String filename = cursor.getString(cursor.getColumnIndex("Filename"));
        OuterSyncEntry entry = new OuterSyncEntry(id, filename);
        EntryDbHelper.readBaseFields(entry, cursor);
        return entry;
    }

    /**
     * Reads every row with no filter or ordering and closes the cursor before returning; an empty
     * table gives an empty list, not null.
     */
    @Override
    public ArrayList<OuterSyncEntry> getAll(SQLiteDatabase db) {
        db = EntryDbHelper.ensureOpen(db);

        ArrayList<OuterSyncEntry> result = new ArrayList<>();
        Cursor cursor = db.query("OuterSyncEntry", getColumns(), null, null, null, null, null);
        while (cursor.moveToNext()) {
            result.add(readEntry(db, cursor));
        }
        cursor.close();
        return result;
    }

    /**
     * The table has no owner column, so dbId is ignored and the result is the same as getAll.
     */
    @Override
    public ArrayList<OuterSyncEntry> getAllByOwner(SQLiteDatabase db, int dbId){
        return getAll(db);
    }

    /**
     * The last three names are the shared base columns that are also declared in
     * getCreateTableSql.
     */
    public String[] getColumns() {
        return new String[]{"OuterSyncEntryId", "Filename",
                "UUID", "CreatedAt", "UpdatedAt"};
    }

    public String getCreateTableSql() {
        return "create table OuterSyncEntry (OuterSyncEntryId integer primary key autoincrement, " +
                "Filename varchar, " +
                "UUID varchar(32), " +
                "CreatedAt datetime, " +
                "UpdatedAt datetime); ";
    }

    @Override
    public String getTableName(){
        return "OuterSyncEntry";
    }

    /**
     * No owner column name is passed, so how ownerId filters is left to
     * queryRecordsUpdatedBetween; each row becomes one RecordJson tagged with this table's name,
     * and no rows gives an empty list.
     */
    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int ownerId, ArrayList<Integer> ids, Date startDate, Date endDate){
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(db, getColumns(), getTableName(), null, null,
                ownerId, ids, startDate, endDate);
        ArrayList<RecordJson> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String json = toJson(db, cursor);
            RecordJson recordJson = new RecordJson(getTableName(), json);
            list.add(recordJson);
        }
        cursor.close();
        RecordsJson result = new RecordsJson();
        result.recordJsons = list;
        return result;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson records){
        return EntryDbHelper.syncRecords(db, records, this);
    }

    /**
     * Any exception here, including a failed JSON parse or cast, is logged and returned as Error
     * instead of propagating to the caller.
     */
    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson){
        try {
            db = EntryDbHelper.ensureOpen(db);

            SyncOuterSyncTable record = (SyncOuterSyncTable) JsonHelper.fromJson(recordJson.json, SyncOuterSyncTable.class);

            OuterSyncEntry entry = findByUuid(db, record.uuid, null);
            if (entry != null) {
                // The incoming record wins only when the local entry is older than its updatedAt;
                // an equal or newer local copy is left untouched and still counts as Success.
                if(!entry.isOlderThen(record.updatedAt)) {
                    FileLogger.log("We have the newest entry with uuid: " + entry.getUuid());
                    return SuccessStatusEnum.Success;
                }
                entry.fileName = record.fileName;
            } else {
                // A record not found locally is created with the sender's UUID and both
                // timestamps, so a later import of the same record matches it by UUID.
                entry = new OuterSyncEntry(record.fileName);
                entry.setCreatedAt(record.createdAt);
                entry.setUpdatedAt(record.updatedAt);
                entry.setUuid(record.uuid);
            }

            // A save result above zero maps to Success; zero or below maps to InsertOrUpdateError.
            int code = save(db, entry);
            if (code > 0)
                return SuccessStatusEnum.Success;
            else
                return SuccessStatusEnum.InsertOrUpdateError;
        }catch(Exception ex){
            FileLogger.logException(ex);
            return SuccessStatusEnum.Error;
        }
    }

    /**
     * Only the first matching row is read, and the date is ignored; the caller gets whatever
     * RecordsStore.storeEntry returns, not necessarily the object readEntry built, or null when no
     * row matches.
     */
    public OuterSyncEntry findByUuid(SQLiteDatabase db, String uuid, Date date){
        OuterSyncEntry result = null;

        Cursor c = EntryDbHelper.queryByUuid(db, "OuterSyncEntry", getColumns(), uuid);

        if(c.moveToFirst()) {
            result = readEntry(db, c);
            result = RecordsStore.getInstance().storeEntry(result);
        }
        c.close();

        return result;
    }

    /**
     * Builds the sync form straight from the cursor row instead of from an OuterSyncEntry, copying
     * id and Filename and then the base fields.
     */
    public String toJson(SQLiteDatabase db, Cursor cursor){
        int id = cursor.getInt(cursor.getColumnIndex("OuterSyncEntryId"));
        String fileName = cursor.getString(cursor.getColumnIndex("Filename"));
        SyncOuterSyncTable record = new SyncOuterSyncTable();
        record.id = id;
        record.fileName = fileName;
        EntryDbHelper.readSyncBaseFields(record, cursor);
        return JsonHelper.toJson(record);
    }

    /**
     * Unlike findByUuid, the entry found here does not pass through RecordsStore; only the first
     * exact Filename match is read, and null is returned when there is none.
     */
    @Override
    public OuterSyncEntry findOuterSyncEntry(SQLiteDatabase db, String filename) {
        db = EntryDbHelper.ensureOpen(db);
        String t = "Filename = ?";
        Cursor cursor = db.query("OuterSyncEntry", getColumns(), t, new String[]{filename}, null, null, null);
        OuterSyncEntry entry = null;
        if (cursor.moveToFirst())
            entry = readEntry(db, cursor);
        cursor.close();
        return entry;
    }

    public OuterSyncEntry getLatest(SQLiteDatabase db){
        return null;
    }

    public OuterSyncEntry findById(SQLiteDatabase db, int id){
        return null;
    }

}
