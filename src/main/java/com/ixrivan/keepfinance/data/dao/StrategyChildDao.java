/*
 * Manages the StrategyChild table. Each row ties a strategy (FK_StrategyId) to one child entry,
 * named by FK_ChildId together with ChildKind, and carries a planned sum, a cached value and
 * flags. Rows read from a cursor become StrategyChild objects, which pass through
 * RecordsStore.storeEntry before being returned. For sync, exportRecords turns one strategy's rows
 * into JSON carrying the UUIDs of the strategy and the child. importRecord resolves those UUIDs
 * back to local rows and saves through update. Enum columns hold ordinals, so update,
 * readFromCursor and readAsJson depend on the enum order.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao2.CreditCardEntryDao;
import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Strategy;
import com.ixrivan.keepfinance.data.domain.StrategyChild;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncStrategyChild;
import com.ixrivan.keepfinance.log.FileLogger;

import java.util.ArrayList;
import java.util.Date;

public class StrategyChildDao implements CreditCardEntryDao<StrategyChild> {
    @Override
    public String getTableName() {
        return "StrategyChild";
    }

    /**
     * DatabaseHelper.createTables runs this statement. Its columns must match getColumns, because
     * readFromCursor and readAsJson look up each column by name.
     */
    public String getCreateSql() {
        String SCRIPT_CREATE_TABLE = "create table " + getTableName() + " (StrategyChildId integer primary key autoincrement, " +
                "FK_StrategyId integer, " +
                "PlanSumForChild double, " +
                "CachedValue double, " +
                "FK_ChildId integer, " +
                "ChildKind integer, " +
                "IsAccountForCalcFunds boolean, " +
                "ActiveStatus integer, " +
                "UUID varchar(32), " +
                "CreatedAt datetime, " +
                "UpdatedAt datetime, " +
                " FOREIGN KEY (FK_StrategyId) REFERENCES Strategy(StrategyId)" +
                ");";
        return SCRIPT_CREATE_TABLE;
    }

    @Override
    public ArrayList<StrategyChild> getAll(SQLiteDatabase db) {
        return null;
    }

    @Override
    public int update(SQLiteDatabase db, StrategyChild entry) {
        db = EntryDbHelper.ensureOpen( db);
        ContentValues cv = new ContentValues();

        cv.put("FK_StrategyId", entry.getStrategyId());

        // The child columns are put only when the entry has a child; otherwise this call does not
        // set FK_ChildId or ChildKind.
        if (entry.hasChild()) {
            cv.put("FK_ChildId", entry.getChildId());
            // Stored as the enum's ordinal and mapped back with values()[ordinal], so reordering
            // ChildKindEnum, or ActiveStatusEnum below, changes what existing rows mean.
            cv.put("ChildKind", entry.getChildKind().ordinal());
        }
        cv.put("PlanSumForChild", entry.getPlanSumForChild());
        cv.put("CachedValue", entry.cachedValue);
        cv.put("IsAccountForCalcFunds", entry.isAccountForCalcFunds);
        cv.put("ActiveStatus", entry.getActiveStatus().ordinal());


        // importRecord counts a return value above 0 as a successful write.
        return EntryDbHelper.save(entry,cv,getTableName(),"StrategyChildId", db);
    }

    @Override
    public StrategyChild getById(SQLiteDatabase db, int entryId) {
        db = EntryDbHelper.ensureOpen(db);
        StrategyChild entry = null;
        // Reads the row with this primary key and returns null when there is none. A found entry
        // is replaced by whatever RecordsStore.storeEntry returns for it.
        Cursor c = db.query(getTableName(), getColumns(), "StrategyChildId = ?", new String[]{String.valueOf(entryId)}, null, null, null);
        if (c.moveToFirst()) {
            entry = readFromCursor(db, c);
            entry = RecordsStore.getInstance().storeEntry(entry);
        }
        c.close();
        return entry;
    }

    @Override
    public int insert(SQLiteDatabase db, StrategyChild entry) {
        int result = 0;
        return result;
    }

    /**
     * Builds a StrategyChild from the cursor's current row. The cursor must contain the columns
     * from getColumns. ChildKind and ActiveStatus must hold valid ordinals, because an index
     * outside values() throws.
     */
    public StrategyChild readFromCursor(SQLiteDatabase dB, Cursor c) {
        int colIndex = c.getColumnIndex("StrategyChildId");
        int strategyChildId = c.getInt(colIndex);

        colIndex = c.getColumnIndex("FK_StrategyId");
        int strategyId = c.getInt(colIndex);

        colIndex = c.getColumnIndex("FK_ChildId");
        int childId = c.getInt(colIndex);

        colIndex = c.getColumnIndex("ChildKind");
        int calcKind = c.getInt(colIndex);

        colIndex = c.getColumnIndex("PlanSumForChild");
        double planSumForChild = c.getDouble(colIndex);


        colIndex = c.getColumnIndex("CachedValue");
        double cachedValue = c.getDouble(colIndex);

        colIndex = c.getColumnIndex("ActiveStatus");
        int activeStatus = c.getInt(colIndex);

        colIndex = c.getColumnIndex("IsAccountForCalcFunds");
        // SQLite hands booleans back as integers, so any positive stored value counts as true.
        boolean isAccountForCalcFunds = c.getInt(colIndex) > 0;


        StrategyChild entry = new StrategyChild(strategyChildId, strategyId, childId,
                ChildKindEnum.values()[calcKind], planSumForChild, isAccountForCalcFunds, ActiveStatusEnum.values()[activeStatus]);

        // CachedValue is not a constructor argument, so it is assigned after the object is built.
        entry.cachedValue = cachedValue;

        EntryDbHelper.readBaseFields(entry,c);


        return entry;
    }

    /**
     * Returns all rows of one strategy, or an empty list when there are none, never null. The
     * order is whatever the query yields, since no ORDER BY is given.
     */
    public ArrayList<StrategyChild> getByStrategyId(SQLiteDatabase db, int strategyId) {
        db = EntryDbHelper.ensureOpen(db);
        ArrayList<StrategyChild> entries = new ArrayList<StrategyChild>();
        Cursor c = db.query(getTableName(), getColumns(), "FK_StrategyId = ?", new String[]{String.valueOf(strategyId)}, null, null, null);

        while (c.moveToNext()) {
            StrategyChild entry = readFromCursor(db, c);
            entry = RecordsStore.getInstance().storeEntry(entry);
            entries.add(entry);
        }


        c.close();
        return entries;
    }

    @Override
    public StrategyChild getLast(SQLiteDatabase db) {
        return null;
    }

    @Override
    public ArrayList<StrategyChild> getAllByOwner(SQLiteDatabase db, int ownerId) {
        return null;
    }

    public int deleteByStrategyId(SQLiteDatabase db, int strategyId) {
        db = EntryDbHelper.ensureOpen(db);
        // Marks the table as updated before the rows disappear. When InnerSyncTableTable then
        // reports the table updated since lastSyncDateInner, exportRecords sends every matching
        // row instead of only the rows updated within the sync window. Returns the number of rows
        // deleted.
        InnerSyncTableTable.markTableUpdated(db,getTableName());
        return db.delete(getTableName(), "FK_StrategyId = ?", new String[]{String.valueOf(strategyId)});
    }

    /**
     * The order of columns does not matter to the readers, which find each index by name.
     */
    public String[] getColumns() {
        return new String[]{"StrategyChildId", "FK_StrategyId", "FK_ChildId", "ChildKind", "PlanSumForChild", "CachedValue",
                "ActiveStatus", "IsAccountForCalcFunds", "UUID", "CreatedAt", "UpdatedAt"};
    }

    /**
     * Exports one strategy's rows as JSON records. If the table was marked updated since
     * lastSyncDateInner, the lower date bound becomes an early fixed Date, so rows of any age
     * within the other filters are sent, and isThisAllExistsData is set to that same flag.
     * Otherwise only rows updated between the two sync dates are queried.
     */
    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int strategyId, ArrayList<Integer> records, Date lastSyncDateInner, Date lastSyncDateOuter) {
        RecordsJson recordsJson = new RecordsJson();
        boolean hasTableUpdattedLately = InnerSyncTableTable.isTableUpdated(db, getTableName(), lastSyncDateInner);
        Cursor c = EntryDbHelper.queryRecordsUpdatedBetween(db, getColumns(), getTableName(), null, "FK_StrategyId", strategyId, records, hasTableUpdattedLately ? new Date(1,1,1) : lastSyncDateInner, lastSyncDateOuter);

        ArrayList<RecordJson> strategyChilds = new ArrayList<>();
        while (c.moveToNext()) {
            String strategyChildJson = readAsJson(db, c);
            strategyChilds.add(new RecordJson(getTableName(), strategyChildJson));
        }
        c.close();
        recordsJson.isThisAllExistsData = hasTableUpdattedLately;
        recordsJson.recordJsons = strategyChilds;
        return recordsJson;
    }

    /**
     * Hands the whole batch, together with this DAO, to EntryDbHelper.syncRecords.
     */
    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson recordsJson) {
        return EntryDbHelper.syncRecords(db, recordsJson, this);
    }

    /**
     * Applies one incoming JSON record. The local row is found by the record's UUID, the parent
     * strategy by strategyUuid, and the child by childUuid plus childKind. If either parent check
     * fails, the record is added to the sync manager with ParentNotFound and nothing is written.
     * Any exception is logged and returns Error without adding an entry to the sync manager.
     */
    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        try {
            db = EntryDbHelper.ensureOpen(db);

            SyncStrategyChild syncEntry = (SyncStrategyChild) JsonHelper.fromJson(recordJson.json, SyncStrategyChild.class);
            StrategyDao strategyDao = new StrategyDao();

            StrategyChild standardEntry = findByNameAndDate(db, syncEntry.uuid, null);
            Strategy parentStrategy = strategyDao.loadByUuid(db, syncEntry.strategyUuid, null);
            AbstractEntry child = RecordsStore.getInstance().getEntryByUuid(db, syncEntry.childUuid, null, syncEntry.childKind);

            boolean isCorrectStrategyChild = EntryDbHelper.isValidParent(parentStrategy, syncEntry.strategyUuid) && EntryDbHelper.isValidParent(child, syncEntry.childUuid);

            if (!isCorrectStrategyChild) {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncEntry, SuccessStatusEnum.ParentNotFound));
                return SuccessStatusEnum.ParentNotFound;
            }

            if (standardEntry != null) {
                // An existing row is overwritten only when it is older than the incoming
                // updatedAt. A local row of the same age or newer is kept, and Success is
                // returned, so it is not listed as an error.
                if (standardEntry.isOlderThen(syncEntry.updatedAt)) {
                    //можно обновить
                } else {
                    //не подходит  для синхронизации
                    return SuccessStatusEnum.Success;
                }
            } else {
                // A new row takes its UUID and timestamps from the incoming record, so both sides
                // keep the same identity for it.
                standardEntry = new StrategyChild();
                standardEntry.setCreatedAt(syncEntry.createdAt);
                standardEntry.setUpdatedAt(syncEntry.updatedAt);
                standardEntry.setUuid(syncEntry.uuid);
            }

            // Local ids come from the resolved parent and child, not from the ids in the record,
            // which readAsJson fills from the sending database.
            standardEntry.strategyId = parentStrategy.getId();
            standardEntry.child = child;
            standardEntry.childId = child.getId();
            standardEntry.childKind = syncEntry.childKind;
            standardEntry.planSumForChild = syncEntry.planSumForChild;
            standardEntry.cachedValue = syncEntry.cachedValue;
            standardEntry.status = syncEntry.status;
            standardEntry.isAccountForCalcFunds = syncEntry.isAccountForCalcFunds;


            // A result of 0 or less is recorded as InsertOrUpdateError.
            int insertRes = update(db, standardEntry);
            if (insertRes > 0) {
                return SuccessStatusEnum.Success;
            } else {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncEntry, SuccessStatusEnum.InsertOrUpdateError));
                return SuccessStatusEnum.InsertOrUpdateError;
            }
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return SuccessStatusEnum.Error;
        }

    }

    /**
     * Looks up a row by UUID alone and returns null when none matches.
     */
    @Override
    public StrategyChild findByNameAndDate(SQLiteDatabase db, String uuid, Date deletedAt) {
        StrategyChild entry = null;
        Cursor c = EntryDbHelper.queryByUuid(db, getTableName(), getColumns(), uuid);
        if (c.moveToFirst()) {
            entry = readFromCursor(db, c);
            entry = RecordsStore.getInstance().storeEntry(entry);
        }
        c.close();
        return entry;
    }

    /**
     * Serializes the cursor's current row for export. Besides the local ids, it resolves the
     * strategy's UUID through the Strategy table and the child's UUID through RecordsStore using
     * childId and childKind, which importRecord uses to relink the row.
     */
    public String readAsJson(SQLiteDatabase db, Cursor c) {
        db = EntryDbHelper.ensureOpen(db);

        int colIndex = c.getColumnIndex("StrategyChildId");
        int strategyChildId = c.getInt(colIndex);

        colIndex = c.getColumnIndex("FK_StrategyId");
        int strategyId = c.getInt(colIndex);

        colIndex = c.getColumnIndex("FK_ChildId");
        int childId = c.getInt(colIndex);

        colIndex = c.getColumnIndex("ChildKind");
        int calcKind = c.getInt(colIndex);

        colIndex = c.getColumnIndex("PlanSumForChild");
        double planSumForChild = c.getDouble(colIndex);


        colIndex = c.getColumnIndex("CachedValue");
        double cachedValue = c.getDouble(colIndex);

        colIndex = c.getColumnIndex("ActiveStatus");
        int activeStatus = c.getInt(colIndex);

        colIndex = c.getColumnIndex("IsAccountForCalcFunds");
        boolean isAccountForCalcFunds = c.getInt(colIndex) > 0;

        SyncStrategyChild strategyChild = new SyncStrategyChild();
        strategyChild.id = strategyChildId;
        strategyChild.strategyId = strategyId;
        strategyChild.childId = childId;
        strategyChild.childKind = ChildKindEnum.values()[calcKind];
        strategyChild.planSumForChild = planSumForChild;
        strategyChild.cachedValue = cachedValue;
        strategyChild.status = ActiveStatusEnum.values()[activeStatus];
        strategyChild.isAccountForCalcFunds = isAccountForCalcFunds;

        EntryDbHelper.readSyncBaseFields(strategyChild, c);

        strategyChild.strategyUuid = EntryDbHelper.findUuid(db, "Strategy", "StrategyId", strategyId);

        AbstractEntry account = RecordsStore.getInstance().getEntry(db, childId, strategyChild.childKind);
        strategyChild.childUuid = account.getUuid();

        return JsonHelper.toJson(strategyChild);
    }
}
