/*
 * Stores money boxes that belong to an account deposit in the AccountMoneyBox SQLite table, and
 * converts them to and from sync JSON. Reads turn a cursor row into a domain object in readBox and
 * then pass it through RecordsStore.storeEntry. Writes flatten the object into ContentValues in
 * save and hand them to EntryDbHelper.save. Export serializes each row changed in a date range
 * with readRecordJson. Import parses each JSON record, resolves its parent deposit by UUID, and
 * then either updates the matching local row or creates a new one.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.AccountDeposit;
import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncAccountMoneyBox;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * Implements the dao2 interface; the generic overrides near the end cast or forward to the
 * box-specific methods here.
 */
public class AccountMoneyBoxDao implements com.ixrivan.keepfinance.data.dao2.AccountMoneyBoxDao {

    /**
     * Finds one row by primary key and returns null when none matches; otherwise returns whatever
     * RecordsStore.storeEntry hands back for the freshly read box.
     */
    public AccountMoneyBox getBoxById(SQLiteDatabase db, int id) {
        db = EntryDbHelper.ensureOpen(db);
        AccountMoneyBox box = null;
        // The id is bound as a string argument, as SQLiteDatabase.query requires for selection
        // arguments.
        Cursor cursor = db.query(getTableName(), getColumns(), "AccountMoneyBoxId = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        if (cursor.moveToFirst()) {
            box = readBox(db, cursor);
            box = RecordsStore.getInstance().storeEntry(box);
        }
        // The cursor is closed on both the found and not-found paths before returning.
        cursor.close();
        return box;
    }

    /**
     * Writes every editable field of the box; the UUID and timestamp columns and the choice
     * between insert and update are left to EntryDbHelper.save.
     */
    public int save(SQLiteDatabase db, AccountMoneyBox box) {
        db = EntryDbHelper.ensureOpen(db);
        ContentValues values = new ContentValues();
        // box.deposit must be non-null here, because its id fills the not-null foreign key column.
        values.put("FK_AccountDepositId", box.deposit.getId());
        values.put("Name", box.name);
        values.put("Icon", box.icon);
        values.put("Color", box.color);
        values.put("Balance", box.balance);
        // Boolean flags go into ContentValues as booleans, which SQLite stores as 1 or 0; readBox
        // turns them back with a greater-than-zero test.
        values.put("IsEndDate", box.isEndDate);
        values.put("EndDate", DateHelper.formatDateTime(box.endDate));
        values.put("IsDesireSum", box.isDesireSum);
        values.put("DesireSum", box.desireSum);
        values.put("IsAutoReplenish", box.isAutoReplenish);
        values.put("PercentageFromReplenishSum", box.percentageFromReplenishSum);
        values.put("MinReplenishSum", box.minReplenishSum);
        values.put("Priority", box.priority);
        // The enum is stored by ordinal and read back with ActiveStatusEnum.values()[ordinal], so
        // reordering the enum constants would change the meaning of rows already stored.
        values.put("ActiveStatus", box.status.ordinal());
        // The result is the status code from EntryDbHelper.save; importRecord treats any value
        // above zero as success.
        return EntryDbHelper.save(box, values, getTableName(), "AccountMoneyBoxId", db);
    }

    /**
     * Expects the cursor to be positioned on a row that holds the columns listed in getColumns; it
     * does not move the cursor.
     */
    public AccountMoneyBox readBox(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        int id = cursor.getInt(cursor.getColumnIndex("AccountMoneyBoxId"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        String icon = cursor.getString(cursor.getColumnIndex("Icon"));
        int color = cursor.getInt(cursor.getColumnIndex("Color"));
        int depositId = cursor.getInt(cursor.getColumnIndex("FK_AccountDepositId"));
        double balance = cursor.getDouble(cursor.getColumnIndex("Balance"));
        int isEndDate = cursor.getInt(cursor.getColumnIndex("IsEndDate"));
        String endDate = cursor.getString(cursor.getColumnIndex("EndDate"));
        int isDesireSum = cursor.getInt(cursor.getColumnIndex("IsDesireSum"));
        double desireSum = cursor.getDouble(cursor.getColumnIndex("DesireSum"));
        int isAutoReplenish = cursor.getInt(cursor.getColumnIndex("IsAutoReplenish"));
        double percentageFromReplenishSum = cursor.getDouble(cursor.getColumnIndex("PercentageFromReplenishSum"));
        double minReplenishSum = cursor.getDouble(cursor.getColumnIndex("MinReplenishSum"));
        int priority = cursor.getInt(cursor.getColumnIndex("Priority"));
        int activeStatusId = cursor.getInt(cursor.getColumnIndex("ActiveStatus"));

        // A stored flag of 1 becomes true and 0 becomes false; the date string goes back through
        // DateHelper.parseDateTime, the counterpart of the formatter used in save.
        AccountMoneyBox box = new AccountMoneyBox(id,
                name,
                icon,
                color,
                balance,
                isEndDate > 0,
                DateHelper.parseDateTime(endDate),
                isDesireSum > 0,
                desireSum,
                isAutoReplenish > 0,
                percentageFromReplenishSum,
                minReplenishSum,
                priority,
                ActiveStatusEnum.values()[activeStatusId]);
        // The parent deposit is looked up in RecordsStore's cache by the foreign key id, not
        // through a join in this query.
        box.deposit = RecordsStore.getInstance().findCached(depositId, AccountDeposit.class);

        // The shared trailing columns (UUID, CreatedAt, UpdatedAt) are filled in by
        // EntryDbHelper.readBaseFields, not by the code above.
        EntryDbHelper.readBaseFields(box, cursor);
        return box;
    }

    @Override
    public String getTableName() {
        return "AccountMoneyBox";
    }

    /**
     * The table definition must stay in step with getColumns, save and readBox; a column added
     * here also has to be written and read there.
     */
    public String getCreateTableSql() {
        String result = "create table " + getTableName() + " ("
                + "AccountMoneyBoxId integer primary key autoincrement, "
                + "FK_AccountDepositId integer not null, "
                + "Name varchar, "
                + "Icon varchar, "
                + "Color integer, "
                + "Balance double, "
                + "IsEndDate boolean, "
                + "EndDate date, "
                + "IsDesireSum boolean, "
                + "DesireSum double, "
                + "IsAutoReplenish boolean, "
                + "PercentageFromReplenishSum double, "
                + "MinReplenishSum double, "
                + "Priority integer, "
                + "ActiveStatus integer, "
                + "UUID varchar(32), CreatedAt datetime, UpdatedAt datetime, "
                + " FOREIGN KEY (FK_AccountDepositId) REFERENCES AccountDeposit(AccountDebitId)"
                + ");";
        return result;
    }

    /**
     * The column names listed here are the projection for every query in this class, including the
     * three shared base columns at the end.
     */
    public String[] getColumns() {
        return new String[]{"AccountMoneyBoxId", "FK_AccountDepositId", "Name", "Icon", "Color", "Balance", "IsEndDate",
                "EndDate", "IsDesireSum", "DesireSum", "IsAutoReplenish", "PercentageFromReplenishSum",
                "MinReplenishSum", "Priority", "ActiveStatus", "UUID", "CreatedAt", "UpdatedAt"};
    }

    @Override
    public ArrayList<AccountMoneyBox> getAll(SQLiteDatabase db) {
        return null;
    }

    @Override
    public ArrayList<AccountMoneyBox> getAllByOwner(SQLiteDatabase db, int accountDepositId) {
        return null;
    }


    /**
     * Collects the boxes of one deposit owner that changed between from and to, and wraps each one
     * as table-tagged JSON for sync.
     */
    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int ownerId, ArrayList ownerUUIDs, Date from, Date to) {
        db = EntryDbHelper.ensureOpen(db);
        // The helper filters on the FK_AccountDepositId owner column, using the owner id, the
        // owner UUID list and the date range.
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(db, getColumns(), getTableName(), null,
                "FK_AccountDepositId", ownerId, ownerUUIDs, from, to
        );
        ArrayList<RecordJson> recordJsonList = new ArrayList<>();
        while (cursor.moveToNext()) {
            String json = readRecordJson(db, cursor);
            // Tagging each record with the table name lets the receiver route it back to the
            // matching DAO.
            RecordJson recordJson = new RecordJson(getTableName(), json);
            recordJsonList.add(recordJson);
        }
        cursor.close();
        RecordsJson result = new RecordsJson();
        result.recordJsons = recordJsonList;
        return result;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson recordsJson) {
        // Delegates the batch to EntryDbHelper.syncRecords and passes this DAO in, so that each
        // record can be handled by importRecord.
        return EntryDbHelper.syncRecords(db, recordsJson, this);
    }

    /**
     * Merges one incoming box. It finds the parent deposit by UUID and rejects the record if the
     * parent is missing. It skips the record when the local copy is not older. Otherwise it
     * updates or creates the box and saves it. Rejections and failed saves are also reported to
     * the record's syncRecordsManager.
     */
    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        try {
            db = EntryDbHelper.ensureOpen(db);
            AccountDepositDao accountDepositDao = new AccountDepositDao();
            // Both the box and its parent are matched by UUID, because numeric ids are local to
            // each database.
            SyncAccountMoneyBox syncAccountMoneyBox = (SyncAccountMoneyBox) JsonHelper.fromJson(recordJson.json, SyncAccountMoneyBox.class);
            AccountMoneyBox box = getByUuid(db, syncAccountMoneyBox.uuid, null);
            AccountDeposit accountDeposit = accountDepositDao.findByUuid(db, syncAccountMoneyBox.depositAccountUuid, null);
            // The parent check runs before anything is written, so a box whose deposit has not
            // arrived yet is reported as ParentNotFound and left out.
            if (EntryDbHelper.isValidParent(accountDeposit, syncAccountMoneyBox.depositAccountUuid) == false) {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncAccountMoneyBox, SuccessStatusEnum.ParentNotFound));
                return SuccessStatusEnum.ParentNotFound;
            }
            if (box != null) {
                // the local record is at least as recent as the incoming one
                if (!box.isOlderThen(syncAccountMoneyBox.updatedAt)) {
                    // No write happens in this branch, but the record still counts as Success
                    // rather than as an error.
                    return SuccessStatusEnum.Success;
                }
            } else {
                // A new box keeps the sender's UUID and both timestamps, so later syncs match it
                // to the same record.
                box = new AccountMoneyBox(accountDeposit);
                box.setCreatedAt(syncAccountMoneyBox.createdAt);
                box.setUpdatedAt(syncAccountMoneyBox.updatedAt);
                box.setUuid(syncAccountMoneyBox.uuid);
            }
            // From here on the incoming values overwrite the fields of both existing and new boxes
            // before the single save below.
            box.deposit = accountDeposit;
            box.name = syncAccountMoneyBox.name;
            box.icon = syncAccountMoneyBox.icon;
            box.color = syncAccountMoneyBox.color;
            box.balance = syncAccountMoneyBox.balance;
            box.isEndDate = syncAccountMoneyBox.isEndDate;
            box.endDate = syncAccountMoneyBox.endDate;
            box.isDesireSum = syncAccountMoneyBox.isDesireSum;
            box.desireSum = syncAccountMoneyBox.desireSum;
            box.isAutoReplenish = syncAccountMoneyBox.isAutoReplenish;
            box.percentageFromReplenishSum = syncAccountMoneyBox.percentageFromReplenishSum;
            box.minReplenishSum = syncAccountMoneyBox.minReplenishSum;
            box.priority = syncAccountMoneyBox.priority;
            box.status = syncAccountMoneyBox.status;
            int res = save(db, box);
            if (res > 0) {
                return SuccessStatusEnum.Success;
            } else {
                // A save result of zero or less is recorded as an insert or update error for this
                // record.
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncAccountMoneyBox, SuccessStatusEnum.InsertOrUpdateError));
                return SuccessStatusEnum.InsertOrUpdateError;
            }
        } catch (Exception ex) {
            // Any exception, including a failed JSON parse or cast, is logged and reported as
            // Error, so the caller receives a status rather than an exception.
            FileLogger.logException(ex);
            return SuccessStatusEnum.Error;
        }

    }


    /**
     * Looks up a row by UUID and returns null when none matches; otherwise returns the entry that
     * RecordsStore.storeEntry gives back.
     */
    public AccountMoneyBox getByUuid(SQLiteDatabase db, String uuid, Date from) {
        db = EntryDbHelper.ensureOpen(db);
        AccountMoneyBox box = null;
        Cursor cursor = EntryDbHelper.queryByUuid(db, getTableName(), getColumns(), uuid);
        if (cursor.moveToFirst()) {
            box = readBox(db, cursor);
            box = RecordsStore.getInstance().storeEntry(box);
        }
        cursor.close();
        return box;
    }

    /**
     * Builds the sync form of the current cursor row. It reads the same columns as readBox but
     * fills a SyncAccountMoneyBox, so no domain object or cache entry is created.
     */
    public String readRecordJson(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        int depositId;
        int id = cursor.getInt(cursor.getColumnIndex("AccountMoneyBoxId"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        String icon = cursor.getString(cursor.getColumnIndex("Icon"));
        int color = cursor.getInt(cursor.getColumnIndex("Color"));
        depositId = cursor.getInt(cursor.getColumnIndex("FK_AccountDepositId"));
        double balance = cursor.getDouble(cursor.getColumnIndex("Balance"));
        int isEndDate = cursor.getInt(cursor.getColumnIndex("IsEndDate"));
        String endDate = cursor.getString(cursor.getColumnIndex("EndDate"));
        int isDesireSum = cursor.getInt(cursor.getColumnIndex("IsDesireSum"));
        double desireSum = cursor.getDouble(cursor.getColumnIndex("DesireSum"));
        int isAutoReplenish = cursor.getInt(cursor.getColumnIndex("IsAutoReplenish"));
        double percentageFromReplenishSum = cursor.getDouble(cursor.getColumnIndex("PercentageFromReplenishSum"));
        double minReplenishSum = cursor.getDouble(cursor.getColumnIndex("MinReplenishSum"));
        int priority = cursor.getInt(cursor.getColumnIndex("Priority"));
        int activeStatusId = cursor.getInt(cursor.getColumnIndex("ActiveStatus"));
        SyncAccountMoneyBox box = new SyncAccountMoneyBox();
        box.id = id;
        box.name = name;
        box.icon = icon;
        box.color = color;
        box.depositAccountId = depositId;
        box.balance = balance;
        box.isEndDate = isEndDate > 0;
        box.endDate = DateHelper.parseDateTime(endDate);
        box.isDesireSum = isDesireSum > 0;
        box.desireSum = desireSum;
        box.isAutoReplenish = isAutoReplenish > 0;
        box.percentageFromReplenishSum = percentageFromReplenishSum;
        box.minReplenishSum = minReplenishSum;
        box.priority = priority;
        // The stored ordinal is mapped back to ActiveStatusEnum in the same way as in readBox.
        box.status = ActiveStatusEnum.values()[activeStatusId];

        EntryDbHelper.readSyncBaseFields(box, cursor);
        // Adds the parent deposit's UUID, looked up in the AccountDeposit table by its id, because
        // importRecord on the receiving side resolves the parent from this UUID.
        box.depositAccountUuid = EntryDbHelper.findUuid(db, "AccountDeposit", "AccountDebitId", box.depositAccountId);
        return JsonHelper.toJson(box);
    }

    /**
     * Returns every box whose foreign key equals the given deposit id, as cached entries; the list
     * is empty when the deposit has no boxes.
     */
    public ArrayList<AccountMoneyBox> getByDepositId(SQLiteDatabase db, int id) {
        db = EntryDbHelper.ensureOpen(db);
        ArrayList<AccountMoneyBox> list = new ArrayList<>();
        AccountMoneyBox box;
        Cursor cursor = db.query(getTableName(), getColumns(), "FK_AccountDepositId = ? ",
                new String[]{String.valueOf(id)}, null, null, null);
        while (cursor.moveToNext()) {
            box = readBox(db, cursor);
            list.add(RecordsStore.getInstance().storeEntry(box));
        }
        cursor.close();
        return list;

    }

    /**
     * Forwards to getByUuid, so the string argument is treated as a UUID.
     */
    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase db, String uuid, Date from) {
        return getByUuid(db, uuid, from);
    }

    /**
     * Forwards to the primary-key lookup in getBoxById.
     */
    @Override
    public AbstractEntry getById(SQLiteDatabase db, int id) {
        return getBoxById(db, id);
    }

    /**
     * Casts to AccountMoneyBox and forwards to save; any other entry type raises
     * ClassCastException.
     */
    @Override
    public int update(SQLiteDatabase db, AbstractEntry entry) {
        return save(db, (AccountMoneyBox) entry);
    }

    /**
     * Casts to AccountMoneyBox and forwards to insertBox; any other entry type raises
     * ClassCastException.
     */
    @Override
    public int insert(SQLiteDatabase db, AbstractEntry entry) {
        return insertBox(db, (AccountMoneyBox) entry);
    }

    /**
     * Forwards to getLastBox.
     */
    @Override
    public AbstractEntry getLast(SQLiteDatabase db) {
        return getLastBox(db);
    }

    /**
     * Returns null with no query.
     */
    public AccountMoneyBox getLastBox(SQLiteDatabase db) {
        return null;
    }

    /**
     * Returns 0 without writing anything.
     */
    public int insertBox(SQLiteDatabase db, AccountMoneyBox box) {
        return 0;
    }
}
