/*
 * Stores ReceiptOperation entries in the ReceiptOperation SQLite table and turns them into JSON
 * sync records and back. Each entry is a described sum with a status, linked to an operation, an
 * expenditure and an optional label. fromCursor rebuilds a row by resolving all three foreign keys
 * through the RecordsStore singleton, while getReceiptOperations reuses the Operation its caller
 * already holds. save writes the status as its enum ordinal, which fromCursor and toJson turn back
 * with ActiveStatusEnum.values(). importRecord resolves incoming parent UUIDs, reports missing
 * parents as ParentNotFound, and overwrites a local copy only when that copy is older.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.dao2.ReceiptOperationDao;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.ReceiptOperation;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncReceiptOperation;
import com.ixrivan.keepfinance.log.FileLogger;

import java.util.ArrayList;
import java.util.Date;

public class ReceiptOperationDbRepository implements ReceiptOperationDao {
    @Override
    public int insert(SQLiteDatabase db, ReceiptOperation entity) {
        return saveNothing(db, entity);
    }

    @Override
    public int update(SQLiteDatabase db, ReceiptOperation entity) {
        // Writes the entry as given; there is no lookup by description before saving.
        return save(db, entity);
    }

    @Override
    public ReceiptOperation findByNameAndDate(SQLiteDatabase db, String uuid, Date lastAppLogStarted) {
        // Selects by UUID alone; the date is passed on but getByUuid does not use it.
        return getByUuid(db, uuid, lastAppLogStarted);
    }

    @Override
    public ReceiptOperation getLast(SQLiteDatabase db) {
        return getLastEntry(db);
    }

    @Override
    public ReceiptOperation getById(SQLiteDatabase db, int id) {
        return getReceiptOperationById(db, id);
    }

    /**
     * Expenditure, operation and status must be non-null, because getId and ordinal are called on
     * them without a check, so a null throws NullPointerException. The value from
     * EntryDbHelper.save is the affected-row count that importRecord tests. currency is not among
     * the columns written.
     */
    public int save(SQLiteDatabase db, ReceiptOperation entry) {
        db = EntryDbHelper.ensureOpen(db);

        ContentValues values = new ContentValues();

        // With no label, FK_LabelId is written as NULL.
        if (entry.label != null)
            values.put("FK_LabelId", entry.label.getId());
        else
            values.putNull("FK_LabelId");
        values.put("FK_ExpenditureId", entry.expenditure.getId());
        values.put("FK_OperationId", entry.operation.getId());
        values.put("Description", entry.description);
        values.put("Sum", entry.sum);
        // The status is stored as its ordinal. For example, the enum's second constant is written
        // as 1 and read back as values()[1], so reordering ActiveStatusEnum changes what stored
        // rows mean, and a number out of range throws on read.
        values.put("ActiveStatus", entry.status.ordinal());
        return EntryDbHelper.save(entry, values, "ReceiptOperation", "ReceiptOperationId", db);
    }


    /**
     * Returns null when no row has this id; the cursor is closed on both paths.
     */
    public ReceiptOperation getReceiptOperationById(SQLiteDatabase db, int id) {
        db = EntryDbHelper.ensureOpen(db);
        ReceiptOperation receiptOperation = null;
        String query = "ReceiptOperationId = ?";
        Cursor c = db.query("ReceiptOperation", getColumns(), query, new String[]{String.valueOf(id)}, null, null, null);
        if (c.moveToFirst()) {
            receiptOperation = fromCursor(db, c);
        }

        c.close();
        return receiptOperation;
    }

    /**
     * Rebuilds an entry from the cursor's current row, resolving the operation, expenditure and
     * label through RecordsStore, so each row costs three lookups. A NULL FK_LabelId reads as 0
     * through getInt and is looked up as 0.
     */
    public ReceiptOperation fromCursor(SQLiteDatabase db, Cursor c) {
        db = EntryDbHelper.ensureOpen(db);
        int id = c.getInt(c.getColumnIndex("ReceiptOperationId"));
        int fkExpenditureId = c.getInt(c.getColumnIndex("FK_ExpenditureId"));
        int fkLabelId = c.getInt(c.getColumnIndex("FK_LabelId"));
        int fkOperationId = c.getInt(c.getColumnIndex("FK_OperationId"));
        String description = c.getString(c.getColumnIndex("Description"));
        double sum = c.getDouble(c.getColumnIndex("Sum"));
        int activeStatus = c.getInt(c.getColumnIndex("ActiveStatus"));

        RecordsStore rs = RecordsStore.getInstance();
        Operation operation = rs.getOperation(db, fkOperationId);
        Expenditure expenditure = (Expenditure) rs.getEntry(db, fkExpenditureId, ChildKindEnum.Expenditure);
        Label label = (Label) rs.getEntry(db, fkLabelId, ChildKindEnum.Label);
        ReceiptOperation entry = new ReceiptOperation(id, description, operation, expenditure, label, sum, ActiveStatusEnum.values()[activeStatus]);
        EntryDbHelper.readBaseFields(entry, c);
        return entry;
    }

    /**
     * Maps the row as fromCursor does, but attaches the caller's Operation instead of looking it
     * up. Every entry from getReceiptOperations therefore shares that instance, and each row saves
     * one RecordsStore call. It must only be used for rows whose FK_OperationId equals that
     * operation's id, since the column value is not checked here.
     */
    private ReceiptOperation fromCursorForOperation(SQLiteDatabase db, Cursor c, Operation operation) {
        db = EntryDbHelper.ensureOpen(db);
        int id = c.getInt(c.getColumnIndex("ReceiptOperationId"));
        int fkExpenditureId = c.getInt(c.getColumnIndex("FK_ExpenditureId"));
        int fkLabelId = c.getInt(c.getColumnIndex("FK_LabelId"));
        int fkOperationId = c.getInt(c.getColumnIndex("FK_OperationId"));
        String description = c.getString(c.getColumnIndex("Description"));
        double sum = c.getDouble(c.getColumnIndex("Sum"));
        int activeStatus = c.getInt(c.getColumnIndex("ActiveStatus"));

        RecordsStore rs = RecordsStore.getInstance();
        Expenditure expenditure = (Expenditure) rs.getEntry(db, fkExpenditureId, ChildKindEnum.Expenditure);
        Label label = (Label) rs.getEntry(db, fkLabelId, ChildKindEnum.Label);
        ReceiptOperation entry = new ReceiptOperation(id, description, operation, expenditure, label, sum, ActiveStatusEnum.values()[activeStatus]);
        EntryDbHelper.readBaseFields(entry, c);
        return entry;
    }

    /**
     * operation must be non-null because its id forms the filter; an operation with no rows yields
     * an empty list.
     */
    @Override
    public ArrayList<ReceiptOperation> getReceiptOperations(SQLiteDatabase db, Operation operation) {
        db = EntryDbHelper.ensureOpen(db);
        ArrayList<ReceiptOperation> receiptOperations = new ArrayList<>();
        String query = "FK_OperationId = ?";
        Cursor c = db.query("ReceiptOperation", getColumns(), query, new String[]{String.valueOf(operation.getId())}, null, null, null);
        while (c.moveToNext()) {
            ReceiptOperation entry = fromCursorForOperation(db, c, operation);
            receiptOperations.add(entry);
        }
        c.close();
        return receiptOperations;
    }

    @Override
    public ArrayList<ReceiptOperation> getAll(SQLiteDatabase db) {
        db = EntryDbHelper.ensureOpen(db);
        ArrayList<ReceiptOperation> receiptOperations = new ArrayList<>();
        // With no selection, every row is returned in no guaranteed order; an empty table gives an
        // empty list.
        Cursor c = db.query("ReceiptOperation", getColumns(), null, null, null, null, null);
        while (c.moveToNext()) {
            ReceiptOperation entry = fromCursor(db, c);
            receiptOperations.add(entry);
        }
        c.close();
        return receiptOperations;
    }

    @Override
    public ArrayList<ReceiptOperation> getAllByOwner(SQLiteDatabase database, int ownerId) {
        // ownerId is not used; the result is the same as getAll.
        return getAll(database);
    }

    /**
     * Returns a new array on each call. fromCursor, fromCursorForOperation and toJson find columns
     * by name, so order is free, but every column they read, including Sum and ActiveStatus, must
     * be listed.
     */
    public String[] getColumns() {
        return new String[]{
                "ReceiptOperationId",
                "Description",
                "FK_ExpenditureId",
                "FK_LabelId",
                "FK_OperationId",
                "Sum",
                "ActiveStatus",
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
        // The owner ids and the time window are handed to EntryDbHelper to choose the rows. Each
        // row becomes one RecordJson tagged with this table's name; no rows gives an empty list.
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
        // EntryDbHelper.syncRecords receives this repository along with the batch.
        return EntryDbHelper.syncRecords(db, records, this);
    }

    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        try {

            db = EntryDbHelper.ensureOpen(db);
            LabelDao labelDao = new LabelDao();
            OperationDbRepository operationDbRepository = new OperationDbRepository();
            ExpenditureTable expenditureTable = new ExpenditureTable();
            // Any exception from here on, including unparsable JSON, is logged and returns Error
            // without an entry in the sync manager.
            SyncReceiptOperation syncReceiptOperation = (SyncReceiptOperation) JsonHelper.fromJson(recordJson.json, SyncReceiptOperation.class);
            // The local copy and all three parents are found by the UUIDs in the JSON, not by the
            // sender's row ids.
            ReceiptOperation preSetReceiptOperation = getByUuid(db, syncReceiptOperation.uuid, null);
            Label label = labelDao.findLabelByUuid(db, syncReceiptOperation.labelUuid, null);
            Operation operation = operationDbRepository.getOperationByUuid(db, syncReceiptOperation.operationUuid, null);
            Expenditure expenditure = expenditureTable.findByUuid(db, syncReceiptOperation.expenditureUuid, null);

            boolean allParentsFound = EntryDbHelper.isValidParent(label, syncReceiptOperation.labelUuid) &&
                                      EntryDbHelper.isValidParent(operation, syncReceiptOperation.operationUuid) &&
                                      EntryDbHelper.isValidParent(expenditure, syncReceiptOperation.expenditureUuid);
            // A missing parent is not skipped quietly. Each parent's lookup result is logged,
            // ParentNotFound is recorded in the sync manager, and that status is returned.
            if (!allParentsFound) {

                EntryDbHelper.logEntryInfo(expenditure, syncReceiptOperation.expenditureUuid, "expenditure");
                EntryDbHelper.logEntryInfo(label, syncReceiptOperation.labelUuid, "label");
                EntryDbHelper.logEntryInfo(operation, syncReceiptOperation.operationUuid, "operation");
                FileLogger.log("[ReceiptOperationDbRepository] : parent not found");
                SuccessStatusEnum errorTemplate = SuccessStatusEnum.ParentNotFound;
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncReceiptOperation, errorTemplate));
                return errorTemplate;
            }
            if (preSetReceiptOperation != null) {
                //Skip if retrieved record is up-to-date
                if (!preSetReceiptOperation.isOlderThen(syncReceiptOperation.updatedAt)) {
                    return SuccessStatusEnum.Success;
                }
            } else {
                // A fresh entry from the no-argument constructor takes uuid and both timestamps
                // from the JSON; every other field is set just below.
                preSetReceiptOperation = new ReceiptOperation();
                preSetReceiptOperation.setCreatedAt(syncReceiptOperation.createdAt);
                preSetReceiptOperation.setUpdatedAt(syncReceiptOperation.updatedAt);
                preSetReceiptOperation.setUuid(syncReceiptOperation.uuid);
            }

            // These assignments apply both to a new entry and to an older local copy. The status
            // arrives as an enum in the JSON and is stored by save as its ordinal.
            preSetReceiptOperation.description = syncReceiptOperation.description;
            preSetReceiptOperation.operation = operation;
            preSetReceiptOperation.label = label;
            preSetReceiptOperation.expenditure = expenditure;
            preSetReceiptOperation.status = syncReceiptOperation.status;
            preSetReceiptOperation.sum = syncReceiptOperation.sum;
            // currency is taken from the resolved operation rather than from the JSON, and save
            // does not write it.
            preSetReceiptOperation.currency = operation.operationCurrency;
            int affectedRows = save(db, preSetReceiptOperation);
            if (affectedRows > 0) {
                // Only successful saves are handed to the sync manager through
                // addReceiptOperation. The up-to-date skip above returns Success without doing so.
                recordJson.syncRecordsManager.addReceiptOperation(preSetReceiptOperation);
                return SuccessStatusEnum.Success;
            } else {
                // Zero affected rows is recorded in the sync manager as InsertOrUpdateError and
                // returned.
                SuccessStatusEnum errorTemplate = SuccessStatusEnum.InsertOrUpdateError;
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncReceiptOperation, errorTemplate));
                return errorTemplate;
            }
        } catch (Exception e) {
            FileLogger.logException(e);
            return SuccessStatusEnum.Error;
        }
    }

    @Override
    public String getTableName() {
        return "ReceiptOperation";
    }

    public ReceiptOperation getByUuid(SQLiteDatabase db, String uuid, Date version) {
        db = EntryDbHelper.ensureOpen(db);
        ReceiptOperation receiptOperation = null;
        // The version argument is unused; only the UUID selects the row, and the first match is
        // taken.
        Cursor c = EntryDbHelper.queryByUuid(db, this.getTableName(), getColumns(), uuid);
        if (c.moveToFirst()) {
            receiptOperation = fromCursor(db, c);
        }
        c.close();
        return receiptOperation;
    }


    /**
     * Serialises the current row. It turns the status ordinal back into the enum and adds the
     * UUIDs of the expenditure, label and operation, each found by id in its own table; the
     * receiving side resolves those UUIDs instead of the ids.
     */
    public String toJson(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        int id = cursor.getInt(cursor.getColumnIndex("ReceiptOperationId"));
        int fkExpenditureId = cursor.getInt(cursor.getColumnIndex("FK_ExpenditureId"));
        // A NULL FK_LabelId reads as 0 and is passed to findUuid as 0.
        int fkLabelId = cursor.getInt(cursor.getColumnIndex("FK_LabelId"));
        int fkOperationId = cursor.getInt(cursor.getColumnIndex("FK_OperationId"));
        String description = cursor.getString(cursor.getColumnIndex("Description"));
        double sum = cursor.getDouble(cursor.getColumnIndex("Sum"));
        int activeStatus = cursor.getInt(cursor.getColumnIndex("ActiveStatus"));

        SyncReceiptOperation syncReceiptOperation = new SyncReceiptOperation();
        syncReceiptOperation.id = id;

        syncReceiptOperation.description = description;
        syncReceiptOperation.expenditureId = fkExpenditureId;
        syncReceiptOperation.labelId = fkLabelId;
        syncReceiptOperation.operationId = fkOperationId;
        syncReceiptOperation.sum = sum;
        syncReceiptOperation.status = ActiveStatusEnum.values()[activeStatus];
        EntryDbHelper.readSyncBaseFields(syncReceiptOperation, cursor);

        syncReceiptOperation.expenditureUuid = EntryDbHelper.findUuid(db, "Expenditure", "ExpenditureId", fkExpenditureId);
        syncReceiptOperation.labelUuid = EntryDbHelper.findUuid(db, "Labels", "LabelId", fkLabelId);
        syncReceiptOperation.operationUuid = EntryDbHelper.findUuid(db, "Operation", "OperationId", fkOperationId);

        return JsonHelper.toJson(syncReceiptOperation);
    }

    /**
     * The id column is named from the table name ("ReceiptOperation" + "Id" = ReceiptOperationId),
     * matching the literal used by getColumns, fromCursor and save. Sum is a double column read
     * back with getDouble, and ActiveStatus holds the enum ordinal.
     */
    public String getCreateTableSql() {
        return "create table " + getTableName() + " (" +
               getTableName() + "Id integer primary key autoincrement, FK_LabelId integer, FK_ExpenditureId integer, FK_OperationId integer," +
               " Sum double, Description varchar, ActiveStatus integer, UUID varchar(32), CreatedAt datetime, UpdatedAt datetime, " +
               " FOREIGN KEY (FK_LabelId) REFERENCES Labels(LabelId)" +
               " FOREIGN KEY (FK_ExpenditureId) REFERENCES Expenditure(ExpenditureId)" +
               " FOREIGN KEY (FK_OperationId) REFERENCES Operation(OperationId)" +
               ");";
    }


    public ReceiptOperation getLastEntry(SQLiteDatabase db) {
        return null;
    }


    public int saveNothing(SQLiteDatabase db, ReceiptOperation entry) {
        return 0;
    }

}
