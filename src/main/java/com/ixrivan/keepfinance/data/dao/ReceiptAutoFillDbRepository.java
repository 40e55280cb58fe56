/*
 * Maps ReceiptAutoFill objects to and from the ReceiptAutoFill SQLite table, and turns rows into
 * JSON sync records and back. Reads go through db.query or EntryDbHelper cursors and end in
 * fromCursor, which resolves the label and expenditure foreign keys through the RecordsStore
 * singleton. Writes end in save, which first looks for a row with the same description and writes
 * onto it when one exists, so the description acts as a merge key. exportRecords turns rows
 * changed in a time window into JSON that carries parent UUIDs. importRecord reverses that: it
 * resolves the parents by UUID and overwrites a local copy only when that copy is older.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.dao2.ReceiptAutoFillDao;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.ReceiptAutoFill;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncReceiptAutoFill;
import com.ixrivan.keepfinance.log.FileLogger;

import java.util.ArrayList;
import java.util.Date;

public class ReceiptAutoFillDbRepository implements ReceiptAutoFillDao {
    @Override
    public int insert(SQLiteDatabase db, ReceiptAutoFill entity) {
        return saveNothing(db, entity);
    }

    @Override
    public int update(SQLiteDatabase db, ReceiptAutoFill entity) {
        // Updates go through save, so the row actually written may be another row that shares this
        // entity's description.
        return save(db, entity);
    }

    @Override
    public ReceiptAutoFill findByNameAndDate(SQLiteDatabase db, String uuid, Date lastAppLogStarted) {
        // Selects by UUID alone; the Date is passed on to getByUuid, which does not use it in the
        // query.
        return getByUuid(db, uuid, lastAppLogStarted);
    }

    @Override
    public ReceiptAutoFill getLast(SQLiteDatabase db) {
        return getLastEntry(db);
    }

    @Override
    public ReceiptAutoFill getById(SQLiteDatabase db, int id) {
        return getReceiptAutoFillById(db, id);
    }

    /**
     * Returns what EntryDbHelper.save reports, which importRecord reads as an affected-row count
     * where above zero means success. When a match by description exists, the stored object is the
     * one handed to EntryDbHelper.save, so it keeps its own id and no second row with that
     * description is added; the argument itself is not the saved object in that case.
     */
    public int save(SQLiteDatabase db, ReceiptAutoFill entry) {
        db = EntryDbHelper.ensureOpen(db);
        // An existing entry with the same description is updated instead of adding a new one
        ReceiptAutoFill sameDescrReceiptAutoFill = getByDescription(db, entry.description);
        ReceiptAutoFill target;
        if (sameDescrReceiptAutoFill != null)
            target = sameDescrReceiptAutoFill;
        else
            target = entry;

        // setDataFrom runs only for the stored match; with no match the argument is written as it
        // stands.
        if (sameDescrReceiptAutoFill != null) {
            sameDescrReceiptAutoFill.setDataFrom(entry);
        }

        ContentValues values = new ContentValues();

        // A missing label or expenditure is stored as SQL NULL rather than as an id.
        if (target.label != null)
            values.put("FK_LabelId", target.label.getId());
        else
            values.putNull("FK_LabelId");
        if (target.expenditure != null)
            values.put("FK_ExpenditureId", target.expenditure.getId());
        else
            values.putNull("FK_ExpenditureId");
        values.put("Description", target.description);

        // The table and id column names passed here must match those built by getCreateTableSql.
        return EntryDbHelper.save(target, values, "ReceiptAutoFill", "ReceiptAutoFillId", db);
    }


    /**
     * Returns null when no row has this id; the cursor is closed before returning on both paths.
     */
    public ReceiptAutoFill getReceiptAutoFillById(SQLiteDatabase db, int id) {
        db = EntryDbHelper.ensureOpen(db);
        ReceiptAutoFill receiptAutoFill = null;
        String query = "ReceiptAutoFillId = ?";
        Cursor c = db.query("ReceiptAutoFill", getColumns(), query, new String[]{String.valueOf(id)}, null, null, null);
        if (c.moveToFirst()) {
            receiptAutoFill = fromCursor(db, c);
        }

        c.close();
        return receiptAutoFill;
    }

    public ReceiptAutoFill getByDescription(SQLiteDatabase db, String description) {
        db = EntryDbHelper.ensureOpen(db);
        ReceiptAutoFill receiptAutoFill = null;
        String query = "Description = ?";
        // Equality on Description uses SQLite's default BINARY collation, so it is case-sensitive
        // ("Milk" does not match "milk"); only the first matching row is used.
        Cursor c = db.query("ReceiptAutoFill", getColumns(), query, new String[]{description}, null, null, null);
        if (c.moveToFirst()) {
            receiptAutoFill = fromCursor(db, c);
        }

        c.close();
        return receiptAutoFill;
    }


    /**
     * Builds an entry from the cursor's current row, which the caller must already have
     * positioned. Columns are found by name, so the cursor must include every column read here, as
     * getColumns does. Each row costs one expenditure lookup and one label lookup in RecordsStore.
     */
    public ReceiptAutoFill fromCursor(SQLiteDatabase db, Cursor c) {
        db = EntryDbHelper.ensureOpen(db);
        int id = c.getInt(c.getColumnIndex("ReceiptAutoFillId"));
        int fkExpenditureId = c.getInt(c.getColumnIndex("FK_ExpenditureId"));
        // A NULL FK_LabelId or FK_ExpenditureId comes back from getInt as 0, and that 0 is the id
        // RecordsStore is asked for.
        int fkLabelId = c.getInt(c.getColumnIndex("FK_LabelId"));
        String description = c.getString(c.getColumnIndex("Description"));
        RecordsStore rs = RecordsStore.getInstance();
        Expenditure expenditure = (Expenditure) rs.getEntry(db, fkExpenditureId, ChildKindEnum.Expenditure);
        Label label = (Label) rs.getEntry(db, fkLabelId, ChildKindEnum.Label);
        ReceiptAutoFill entry = new ReceiptAutoFill(id, description, expenditure, label);
        // Fields that the constructor does not take are filled from the same row afterwards.
        EntryDbHelper.readBaseFields(entry, c);
        return entry;
    }


    @Override
    public ArrayList<ReceiptAutoFill> getAll(SQLiteDatabase db) {
        db = EntryDbHelper.ensureOpen(db);
        ArrayList<ReceiptAutoFill> receiptAutoFills = new ArrayList<>();
        // With no selection, every row is returned, in no guaranteed order; an empty table yields
        // an empty list.
        Cursor c = db.query("ReceiptAutoFill", getColumns(), null, null, null, null, null);
        while (c.moveToNext()) {
            ReceiptAutoFill entry = fromCursor(db, c);
            receiptAutoFills.add(entry);
        }
        c.close();
        return receiptAutoFills;
    }

    @Override
    public ArrayList<ReceiptAutoFill> getAllByOwner(SQLiteDatabase database, int ownerId) {
        // ownerId is not used; the result is the same as getAll.
        return getAll(database);
    }

    /**
     * Returns a new array on each call. Order does not matter to fromCursor or toJson, which look
     * columns up by name, but any column they read must be listed here. UUID, CreatedAt and
     * UpdatedAt are not read by name in this class.
     */
    public String[] getColumns() {
        return new String[]{
                "ReceiptAutoFillId",
                "Description",
                "FK_ExpenditureId",
                "FK_LabelId",
                "UUID",
                "CreatedAt",
                "UpdatedAt"
        };
    }


    @Override
    public RecordsJson exportRecords(SQLiteDatabase db,
                                     int ownerId,
                                     ArrayList<Integer> relatedOwnerIds,
                                     Date timeStampFrom,
                                     Date timeStampTo) {
        // The owner ids and the time window are handed to EntryDbHelper to pick the rows. Each row
        // becomes one RecordJson tagged with this table's name; no rows gives an empty list.
        Cursor c = EntryDbHelper.queryRecordsUpdatedBetween(db,
                this.getColumns(),
                this.getTableName(),
                null,
                null,
                ownerId,
                relatedOwnerIds,
                timeStampFrom,
                timeStampTo
        );
        ArrayList<RecordJson> jsons = new ArrayList<>();
        while (c.moveToNext()) {
            String json = toJson(db, c);
            RecordJson recordJson = new RecordJson(this.getTableName(), json);
            jsons.add(recordJson);
        }
        c.close();
        RecordsJson recordsJsons = new RecordsJson();
        recordsJsons.recordJsons = jsons;
        return recordsJsons;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson records) {
        // EntryDbHelper.syncRecords receives this repository together with the batch.
        return EntryDbHelper.syncRecords(db, records, this);
    }

    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        try {

            db = EntryDbHelper.ensureOpen(db);
            LabelDao labelDao = new LabelDao();
            ExpenditureTable expenditureDbRepository = new ExpenditureTable();
            // Any exception here or below, such as unparsable JSON, is logged and returns Error,
            // and no entry is added to the sync manager.
            SyncReceiptAutoFill syncReceiptAutoFill = (SyncReceiptAutoFill) JsonHelper.fromJson(recordJson.json, SyncReceiptAutoFill.class);
            // The local copy and both parents are found by the UUIDs carried in the JSON, not by
            // the sender's row ids, which differ between databases.
            ReceiptAutoFill presetReceiptAutoFill = getByUuid(db, syncReceiptAutoFill.uuid, null);
            Label label = labelDao.findLabelByUuid(db, syncReceiptAutoFill.labelUuid, null);
            Expenditure expenditure = expenditureDbRepository.findByUuid(db, syncReceiptAutoFill.expenditureUuid, null);

            boolean allParentsFound = EntryDbHelper.isValidParent(label, syncReceiptAutoFill.labelUuid) &&
                                      EntryDbHelper.isValidParent(expenditure, syncReceiptAutoFill.expenditureUuid);
            // When either parent is rejected, the record is logged and skipped but still reports
            // Success. The caller therefore does not count it as a failure, and nothing reaches
            // the sync manager.
            if (!allParentsFound) {
                FileLogger.log("[ReceiptAutoFillDbRepository] : Ignore syncRecord parent not found. Cancelled operation not exists.");
                return SuccessStatusEnum.Success;
            }

            if (presetReceiptAutoFill != null) {
                //Skip if retrieved record is up-to-date
                if (!presetReceiptAutoFill.isOlderThen(syncReceiptAutoFill.updatedAt)) {
                    return SuccessStatusEnum.Success;
                }
            } else {
                // A new entry takes uuid, createdAt and updatedAt from the JSON, so the local row
                // keeps the sender's identity and timestamps.
                presetReceiptAutoFill = new ReceiptAutoFill(syncReceiptAutoFill.description,
                                                            expenditure,
                                                            label);
                presetReceiptAutoFill.setCreatedAt(syncReceiptAutoFill.createdAt);
                presetReceiptAutoFill.setUpdatedAt(syncReceiptAutoFill.updatedAt);
                presetReceiptAutoFill.setUuid(syncReceiptAutoFill.uuid);
            }

            // These assignments also refresh an older local copy with the incoming description and
            // parents.
            presetReceiptAutoFill.description = syncReceiptAutoFill.description;
            presetReceiptAutoFill.expenditure = expenditure;
            presetReceiptAutoFill.label = label;
            // save matches on description first. An incoming record whose description already
            // exists locally is therefore written onto that row, even when its UUID differs.
            int affectedRows = save(db, presetReceiptAutoFill);
            if (affectedRows > 0) {
                return SuccessStatusEnum.Success;
            } else {
                // Zero affected rows is recorded in the sync manager as InsertOrUpdateError and
                // then returned.
                SuccessStatusEnum errorTemplate = SuccessStatusEnum.InsertOrUpdateError;
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncReceiptAutoFill, errorTemplate));
                return errorTemplate;
            }
        } catch (Exception e) {
            FileLogger.logException(e);
            return SuccessStatusEnum.Error;
        }
    }

    @Override
    public String getTableName() {
        return "ReceiptAutoFill";
    }

    public ReceiptAutoFill getByUuid(SQLiteDatabase db, String uuid, Date version) {
        db = EntryDbHelper.ensureOpen(db);
        ReceiptAutoFill receiptAutoFill = null;
        // The version argument plays no part; only the UUID selects the row, and the first match
        // is taken.
        Cursor c = EntryDbHelper.queryByUuid(db, this.getTableName(), getColumns(), uuid);
        if (c.moveToFirst()) {
            receiptAutoFill = fromCursor(db, c);
        }
        c.close();
        return receiptAutoFill;
    }


    /**
     * Serialises the current row. It emits both the local parent ids and the parents' UUIDs, found
     * by id in the Expenditure and Labels tables; importRecord on the receiving side resolves the
     * UUIDs.
     */
    public String toJson(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        int id = cursor.getInt(cursor.getColumnIndex("ReceiptAutoFillId"));
        int fkExpenditureId = cursor.getInt(cursor.getColumnIndex("FK_ExpenditureId"));
        // A NULL foreign key reads as 0, and that 0 is what findUuid is asked about.
        int fkLabelId = cursor.getInt(cursor.getColumnIndex("FK_LabelId"));
        String description = cursor.getString(cursor.getColumnIndex("Description"));

        SyncReceiptAutoFill syncReceiptAutoFill = new SyncReceiptAutoFill();
        syncReceiptAutoFill.id = id;

        syncReceiptAutoFill.description = description;
        syncReceiptAutoFill.expenditureId = fkExpenditureId;
        syncReceiptAutoFill.labelId = fkLabelId;
        EntryDbHelper.readSyncBaseFields(syncReceiptAutoFill, cursor);

        syncReceiptAutoFill.expenditureUuid = EntryDbHelper.findUuid(db, "Expenditure", "ExpenditureId", fkExpenditureId);
        syncReceiptAutoFill.labelUuid = EntryDbHelper.findUuid(db, "Labels", "LabelId", fkLabelId);

        return JsonHelper.toJson(syncReceiptAutoFill);
    }

    /**
     * The id column is named from the table name ("ReceiptAutoFill" + "Id" = ReceiptAutoFillId),
     * matching the literal used by getColumns, fromCursor, save and getReceiptAutoFillById.
     * Renaming the table would break those literals.
     */
    public String getCreateTableSql() {
        return "create table " + getTableName() + " (" +
               getTableName() + "Id integer primary key autoincrement, FK_LabelId integer, FK_ExpenditureId integer, Description varchar, UUID varchar(32), CreatedAt datetime, UpdatedAt datetime, " +
               " FOREIGN KEY (FK_LabelId) REFERENCES Labels(LabelId)" +
               " FOREIGN KEY (FK_ExpenditureId) REFERENCES Expenditure(ExpenditureId)" +
               ");";
    }


    public ReceiptAutoFill getLastEntry(SQLiteDatabase db) {
        return null;
    }


    public int saveNothing(SQLiteDatabase db, ReceiptAutoFill entry) {
        return 0;
    }

}
