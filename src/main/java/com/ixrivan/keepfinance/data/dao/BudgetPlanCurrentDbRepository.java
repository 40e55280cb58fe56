/*
 * Stores budget-plan "current" rows in SQLite and converts them to and from sync JSON. Each row
 * links one BudgetPlanCurrentGoing period and one BudgetPlan, and holds a monthly plan amount and
 * a delta. Every read goes through readCurrent. It builds the entry from cursor columns, takes the
 * parent objects from RecordsStore's cache, and registers the result in the shared RecordsStore.
 * Writes go through saveCurrent, which delegates to EntryDbHelper.save. Export replaces the local
 * foreign-key ids with parent UUIDs. Import resolves those UUIDs back to local rows, so the parent
 * plan and period have to be present locally for a record to be accepted.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.dao2.BudgetPlanCurrentGoingDao;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.BudgetPlan;
import com.ixrivan.keepfinance.data.domain.BudgetPlanCurrent;
import com.ixrivan.keepfinance.data.domain.BudgetPlanCurrentGoing;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncBudgetPlanCurrent;
import com.ixrivan.keepfinance.log.FileLogger;

import java.util.ArrayList;
import java.util.Date;

public class BudgetPlanCurrentDbRepository implements BudgetPlanCurrentGoingDao {


    /**
     * Both insert and update route to saveCurrent, and EntryDbHelper.save chooses between
     * inserting and updating. Passing any entry type other than BudgetPlanCurrent throws
     * ClassCastException here.
     */
    @Override
    public int insert(SQLiteDatabase db, AbstractEntry entity) {
        return saveCurrent(db, (BudgetPlanCurrent) entity);
    }

    @Override
    public int update(SQLiteDatabase db, AbstractEntry entity) {
        return saveCurrent(db, (BudgetPlanCurrent) entity);
    }

    @Override
    public AbstractEntry findCurrentGoing(SQLiteDatabase db, BudgetPlanCurrentGoing going, BudgetPlan budgetPlan) {
        return findByGoingAndPlan(db, going, budgetPlan);
    }

    /**
     * The name argument is used as a UUID and the date is not used by findByUuid, so this is a
     * plain UUID lookup.
     */
    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase db, String name, Date date) {
        return findByUuid(db, name, date);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase db) {
        return findLastEntry(db);
    }

    @Override
    public AbstractEntry getById(SQLiteDatabase db, int id) {
        return findById(db, id);
    }

    @Override
    public String getTableName() {
        return "BudgetPlanCurrent";
    }

    public int removeCurrent(SQLiteDatabase db, BudgetPlanCurrent budgetPlanCurrentGoing) {
        return 0;
    }

    public BudgetPlanCurrent findLastEntry(SQLiteDatabase db) {
        return null;
    }

    public String getCreateTableSql() {
        // Both foreign keys are NOT NULL. Every column read by name in readCurrent and
        // readRecordJson must also appear in getColumns, or getColumnIndex finds no index for it.
        return "create table BudgetPlanCurrent (BudgetPlanCurrentId integer primary key autoincrement, FK_BudgetPlanCurrentGoingId integer not null, FK_BudgetPlanId integer not null, CurrentMonthPlan double, DeltaFromPreviousMonth double, UUID varchar(32), CreatedAt datetime, UpdatedAt datetime,  FOREIGN KEY (FK_BudgetPlanId) REFERENCES BudgetPlan(BudgetPlanId) FOREIGN KEY (FK_BudgetPlanCurrentGoingId) REFERENCES BudgetPlanCurrentGoing(BudgetPlanCurrentGoingId));";
    }

    @Override
    public ArrayList<BudgetPlanCurrent> getAll(SQLiteDatabase db) {
        return null;
    }

    @Override
    public ArrayList<BudgetPlanCurrent> getAllByOwner(SQLiteDatabase db, int ownerId) {
        return null;
    }

    /**
     * budgetPlanCurrentGoing and budgetPlan must be non-null, because their ids are read without
     * checks. The returned count is treated by importRecord as a failure when it is zero or
     * negative.
     */
    public int saveCurrent(SQLiteDatabase db, BudgetPlanCurrent budgetPlanCurrent) {
        db = EntryDbHelper.ensureOpen(db);
        ContentValues values = new ContentValues();
        values.put("FK_BudgetPlanCurrentGoingId", budgetPlanCurrent.budgetPlanCurrentGoing.getId());
        values.put("FK_BudgetPlanId", budgetPlanCurrent.budgetPlan.getId());
        values.put("CurrentMonthPlan", budgetPlanCurrent.currentMonthPlan);
        values.put("DeltaFromPreviousMonth", budgetPlanCurrent.deltaFromPreviousPlan);
        return EntryDbHelper.save(budgetPlanCurrent, values, getTableName(), "BudgetPlanCurrentId", db);
    }

    /**
     * Only the first matching row is read, and null is returned when the id has no row. The
     * instance returned by storeEntry is kept, so callers get whatever RecordsStore holds for this
     * entry.
     */
    public BudgetPlanCurrent findById(SQLiteDatabase db, int plnCurId) {
        SQLiteDatabase localDb = EntryDbHelper.ensureOpen(db);
        BudgetPlanCurrent budgetPlanCurrent = null;
        Cursor cursor = localDb.query(getTableName(), getColumns(), "BudgetPlanCurrentId = ?",
                new String[]{String.valueOf(plnCurId)}, null, null, null);

        if (cursor.moveToFirst()) {
            budgetPlanCurrent = readCurrent(localDb, cursor);
            budgetPlanCurrent = RecordsStore.getInstance().storeEntry(budgetPlanCurrent);
        }
        cursor.close();
        return budgetPlanCurrent;
    }

    /**
     * The parents are fetched with findCached by id rather than queried from db in this method.
     * They therefore depend on what RecordsStore already holds for those ids.
     */
    public BudgetPlanCurrent readCurrent(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        int id = cursor.getInt(cursor.getColumnIndex("BudgetPlanCurrentId"));
        int planId = cursor.getInt(cursor.getColumnIndex("FK_BudgetPlanId"));
        int currPeriodId = cursor.getInt(cursor.getColumnIndex("FK_BudgetPlanCurrentGoingId"));
        double currPlan = cursor.getDouble(cursor.getColumnIndex("CurrentMonthPlan"));
        double delta = cursor.getDouble(cursor.getColumnIndex("DeltaFromPreviousMonth"));

        RecordsStore recordsStore = RecordsStore.getInstance();

        BudgetPlanCurrent budgetPlanCurrent = new BudgetPlanCurrent(id,
                recordsStore.findCached(planId,BudgetPlan.class),
                recordsStore.findCached(currPeriodId,BudgetPlanCurrentGoing.class),
                currPlan, delta);

        // UUID and timestamps are filled in before storeEntry, so the cached instance carries
        // them.
        EntryDbHelper.readBaseFields(budgetPlanCurrent, cursor);
        budgetPlanCurrent = RecordsStore.getInstance().storeEntry(budgetPlanCurrent);

        return budgetPlanCurrent;
    }

    public String[] getColumns() {
        return new String[]{"BudgetPlanCurrentId", "FK_BudgetPlanCurrentGoingId", "FK_BudgetPlanId", "CurrentMonthPlan",
                "DeltaFromPreviousMonth", "UUID", "CreatedAt", "UpdatedAt"};
    }

    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int maxId, ArrayList updatedRecordIds, Date startAt, Date endAt) {
        db = EntryDbHelper.ensureOpen(db);
        // Each returned row is serialized with readRecordJson and tagged with the table name.
        // Unlike the period export, rows are not filtered on empty JSON.
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(db, getColumns(), getTableName(), null, "FK_BudgetPlanId", maxId, updatedRecordIds, startAt, endAt);
        ArrayList<RecordJson> currentPlanJsons = new ArrayList<>();
        while (cursor.moveToNext()) {
            currentPlanJsons.add(new RecordJson("BudgetPlanCurrent", readRecordJson(db, cursor)));
        }
        cursor.close();
        RecordsJson recordsJson = new RecordsJson();
        recordsJson.recordJsons = currentPlanJsons;
        return recordsJson;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson recordsJson) {
        return EntryDbHelper.syncRecords(db, recordsJson, this);
    }

    /**
     * Imports one record in this order: parse the JSON, find any local copy by UUID, resolve both
     * parents by UUID, validate them, compare timestamps, then create or update and save. Nothing
     * is written when validation fails.
     */
    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        try {
            db = EntryDbHelper.ensureOpen(db);
            BudgetPlanDbRepository budgetPlanGoingStore = new BudgetPlanDbRepository();
            BudgetPlanCurrentGoingDbRepository currentPlanGoingDbRepository = new BudgetPlanCurrentGoingDbRepository();

            SyncBudgetPlanCurrent syncBudgetPlanCurrent = (SyncBudgetPlanCurrent) JsonHelper.fromJson(recordJson.json, SyncBudgetPlanCurrent.class);

            BudgetPlanCurrent localCurrent = findByUuid(db, syncBudgetPlanCurrent.uuid, null);

            BudgetPlan budgetPlan = budgetPlanGoingStore.getByUuid(db, syncBudgetPlanCurrent.budgetPlanUuid, null);
            BudgetPlanCurrentGoing currentGoing = currentPlanGoingDbRepository.findByUuid(db, syncBudgetPlanCurrent.budgetPlanCurrentGoingUuid, null);

            boolean isValidData = EntryDbHelper.isValidParent(budgetPlan, syncBudgetPlanCurrent.budgetPlanUuid)
                    && EntryDbHelper.isValidParent(currentGoing, syncBudgetPlanCurrent.budgetPlanCurrentGoingUuid);

            // A rejected parent is recorded in the record's syncRecordsManager as well as
            // returned, so the batch caller can report it.
            if (!isValidData) {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncBudgetPlanCurrent, SuccessStatusEnum.ParentNotFound));
                return SuccessStatusEnum.ParentNotFound;
            }


            // A local copy that is not older than the incoming updatedAt wins, and the method
            // reports Success without writing. For example, a local copy updated at 10:00 and an
            // incoming record updated at 09:00 leaves the row untouched, which makes a repeated
            // import a no-op.
            if (localCurrent != null) {
                if (!localCurrent.isOlderThen(syncBudgetPlanCurrent.updatedAt)) {
                    return SuccessStatusEnum.Success;
                }
            } else {
                // A new entry takes createdAt, updatedAt and uuid from the sync record, so the
                // same UUID identifies it on both sides. An existing entry keeps its local
                // createdAt and uuid.
                localCurrent = new BudgetPlanCurrent(budgetPlan, currentGoing);
                localCurrent.setCreatedAt(syncBudgetPlanCurrent.createdAt);
                localCurrent.setUpdatedAt(syncBudgetPlanCurrent.updatedAt);
                localCurrent.setUuid(syncBudgetPlanCurrent.uuid);
            }

            // The parents and values are overwritten in both branches, so an updated row can move
            // to a different plan or period.
            localCurrent.budgetPlan = budgetPlan;
            localCurrent.budgetPlanCurrentGoing = currentGoing;
            localCurrent.currentMonthPlan = syncBudgetPlanCurrent.currentMonthPlan;
            localCurrent.deltaFromPreviousPlan = syncBudgetPlanCurrent.deltaFromPreviousPlan;

            if (saveCurrent(db, localCurrent) <= 0) {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncBudgetPlanCurrent, SuccessStatusEnum.InsertOrUpdateError));
                return SuccessStatusEnum.InsertOrUpdateError;
            } else {
                return SuccessStatusEnum.Success;
            }
        } catch (Exception e) {
            FileLogger.logException(e);
            return SuccessStatusEnum.Error;
        }
    }

    /**
     * The date parameter is unused. Only the first row with the UUID is returned, or null when
     * there is none.
     */
    public  BudgetPlanCurrent findByUuid(SQLiteDatabase db, String uuid, Date date) {
        db = EntryDbHelper.ensureOpen(db);
        Cursor cursor = EntryDbHelper.queryByUuid(db, getTableName(), getColumns(), uuid);
        BudgetPlanCurrent item = null;
        if (cursor.moveToFirst()) {
            item = readCurrent(db, cursor);
            item = RecordsStore.getInstance().storeEntry(item);
        }
        cursor.close();
        return item;
    }

    /**
     * The JSON carries both the local parent ids and the parent UUIDs. importRecord only uses the
     * UUIDs, because ids differ between databases. Each row costs two extra queries to look the
     * UUIDs up.
     */
    public String readRecordJson(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        int id = cursor.getInt(cursor.getColumnIndex("BudgetPlanCurrentId"));
        int planId = cursor.getInt(cursor.getColumnIndex("FK_BudgetPlanId"));
        int currPeriodId = cursor.getInt(cursor.getColumnIndex("FK_BudgetPlanCurrentGoingId"));
        double currPlan = cursor.getDouble(cursor.getColumnIndex("CurrentMonthPlan"));
        double delta = cursor.getDouble(cursor.getColumnIndex("DeltaFromPreviousMonth"));

        SyncBudgetPlanCurrent syncBudgetPlanCurrent = new SyncBudgetPlanCurrent();
        syncBudgetPlanCurrent.id = id;
        syncBudgetPlanCurrent.budgetPlanId = planId;
        syncBudgetPlanCurrent.budgetPlanCurrentGoingId = currPeriodId;
        syncBudgetPlanCurrent.currentMonthPlan = currPlan;
        syncBudgetPlanCurrent.deltaFromPreviousPlan = delta;

        EntryDbHelper.readSyncBaseFields(syncBudgetPlanCurrent, cursor);

        syncBudgetPlanCurrent.budgetPlanUuid = EntryDbHelper.findUuid(db, "BudgetPlan", "BudgetPlanId", syncBudgetPlanCurrent.budgetPlanId);
        syncBudgetPlanCurrent.budgetPlanCurrentGoingUuid = EntryDbHelper.findUuid(db, "BudgetPlanCurrentGoing", "BudgetPlanCurrentGoingId", syncBudgetPlanCurrent.budgetPlanCurrentGoingId);

        return JsonHelper.toJson(syncBudgetPlanCurrent);
    }

    /**
     * Both arguments must be non-null. If several rows match the pair, each one is read and
     * cached, and the last row the cursor returns is the result. Null is returned when no row
     * matches.
     */
    public BudgetPlanCurrent findByGoingAndPlan(SQLiteDatabase db, BudgetPlanCurrentGoing currentGoing, BudgetPlan budgetPlan) {
        db = EntryDbHelper.ensureOpen(db);
        BudgetPlanCurrent currentPlan = null;

        Cursor cursor = db.query(getTableName(), getColumns(),
                "FK_BudgetPlanCurrentGoingId = ? AND FK_BudgetPlanId = ? "
                , new String[]{String.valueOf(currentGoing.getId()), String.valueOf(budgetPlan.getId())},
                null, null, null);

        while (cursor.moveToNext()) {
            currentPlan = readCurrent(db, cursor);
            currentPlan = RecordsStore.getInstance().storeEntry(currentPlan);
        }
        cursor.close();
        return currentPlan;
    }
}
