/*
 * Maps BudgetPlanExpenditure link rows, each tying one budget plan to one expenditure by foreign
 * key, between the SQLite table and the domain and sync objects. Writes go through save, which
 * fills the two foreign-key columns and hands the row to EntryDbHelper.save, while deletes first
 * mark the table as changed in InnerSyncTableTable. Export reads rows with getColumns and turns
 * each into JSON in toSyncJson, adding the parent UUIDs. importRecord does the reverse: it
 * resolves those UUIDs to local ids and keeps whichever copy has the newer updatedAt.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.BudgetPlan;
import com.ixrivan.keepfinance.data.domain.BudgetPlanExpenditure;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncBudgetPlanExpenditure;
import com.ixrivan.keepfinance.log.FileLogger;

import java.util.ArrayList;
import java.util.Date;

public class BudgetPlanExpenditureDao implements BaseDao {
    @Override
    public int insert(SQLiteDatabase db, AbstractEntry record) {
        // Insert and update share one path, so whether a row is added or changed is settled inside
        // EntryDbHelper.save.
        return save(db, (BudgetPlanExpenditure) record);
    }

    @Override
    public int update(SQLiteDatabase db, AbstractEntry record) {
        return save(db, (BudgetPlanExpenditure) record);
    }

    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase db, String uuid, Date updatedAt) {
        // The lookup goes by UUID alone; updatedAt is passed on to getByUuid, which does not use
        // it.
        return getByUuid(db, uuid, updatedAt);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase db) {
        return getFirst(db);
    }

    public AbstractEntry findById(SQLiteDatabase db, int id) { return getById(db, id); }

    public int save(SQLiteDatabase db, BudgetPlanExpenditure budgetPlanExpenditure) {
        // ensureOpen returns the connection to use, so the parameter is reassigned and every later
        // call in the method goes through that returned connection.
        db = EntryDbHelper.ensureOpen(db);
        ContentValues updatedValues = new ContentValues();
        updatedValues.put("FK_BudgetPlanId", budgetPlanExpenditure.getBudgetPlanId());
        updatedValues.put("FK_ExpenditureId", budgetPlanExpenditure.getExpenditureId());
        // Only the two foreign keys are put into the values here. The record itself, the table
        // name and its id column also go to EntryDbHelper.save, whose returned count importRecord
        // treats as success when it is above zero.
        return EntryDbHelper.save(budgetPlanExpenditure, updatedValues,
                "BudgetPlanExpenditure", "BudgetPlanExpenditureId", db);
    }

    public int delete(SQLiteDatabase db, BudgetPlanExpenditure budgetPlanExpenditure) {
        db = EntryDbHelper.ensureOpen(db);
        // Flags the table before deleting. exportRecords checks this flag against the last sync
        // date and, when it is set, exports every row instead of only recently updated ones.
        InnerSyncTableTable.markTableUpdated(db, "BudgetPlanExpenditure");
        return db.delete("BudgetPlanExpenditure", "BudgetPlanExpenditureId = ?", new String[]{String.valueOf(budgetPlanExpenditure.getId())});
    }

    public int deleteByBudgetPlanId(SQLiteDatabase db, int budgetPlanId) {
        db = EntryDbHelper.ensureOpen(db);
        InnerSyncTableTable.markTableUpdated(db, "BudgetPlanExpenditure");
        // Removes every link of one plan at once and returns the number of rows deleted, which is
        // 0 when the plan had none.
        return db.delete("BudgetPlanExpenditure", "FK_BudgetPlanId = ?", new String[]{String.valueOf(budgetPlanId)});
    }

    public ArrayList<BudgetPlanExpenditure> getByBudgetPlanId(SQLiteDatabase db, int budgetPlanId) {
        db = EntryDbHelper.ensureOpen(db);
        ArrayList<BudgetPlanExpenditure> res = new ArrayList<>();
        String[] columns = getColumns();
        String selectStatement = "FK_BudgetPlanId = ?";
        String[] selectArgs = new String[]{String.valueOf(budgetPlanId)};
        Cursor cursor = db.query("BudgetPlanExpenditure", columns,
                selectStatement, selectArgs, null, null, null);
        // An unmatched plan id yields an empty list rather than null. The cursor is closed only
        // after all rows are read.
        while (cursor.moveToNext()) {
            BudgetPlanExpenditure budgetPlanExpenditure = fromCursor(db, cursor);
            res.add(budgetPlanExpenditure);
        }
        cursor.close();
        return res;
    }

    public BudgetPlanExpenditure getById(SQLiteDatabase db, int id) {
        return null;
    }

    public BudgetPlanExpenditure fromCursor(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        // Columns are found by name, so the cursor must contain the names listed in getColumns.
        // The constructor takes only the two foreign keys, and the remaining columns are copied by
        // EntryDbHelper.readBaseFields.
        int indexId = cursor.getColumnIndex("FK_BudgetPlanId");
        int budgetPlanId = cursor.getInt(indexId);

        int indexExpId = cursor.getColumnIndex("FK_ExpenditureId");
        int expenditureId = cursor.getInt(indexExpId);


        BudgetPlanExpenditure res = new BudgetPlanExpenditure(budgetPlanId, expenditureId);
        EntryDbHelper.readBaseFields(res, cursor);
        return res;
    }

    public String[] getColumns() {
        // These names must match getCreateTableSql. Their order does not matter, because readers
        // look columns up with getColumnIndex.
        String[] columns = new String[]{"BudgetPlanExpenditureId", "FK_BudgetPlanId", "FK_ExpenditureId", "UUID", "CreatedAt",
                "UpdatedAt"};
        return columns;
    }

    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int ownerId, ArrayList walletTypes, Date lastSyncDate, Date currentDate) {
        db = EntryDbHelper.ensureOpen(db);
        RecordsJson res = new RecordsJson();
        // The flag is true when delete or deleteByBudgetPlanId marked the table after
        // lastSyncDate. It is also sent on the result so the receiver can tell it holds the full
        // table.
        boolean isAllExistsData = InnerSyncTableTable.isTableUpdated(db, "BudgetPlanExpenditure", lastSyncDate);
        res.isThisAllExistsData = isAllExistsData;
        // When all existing data is sent, take every record regardless of the last sync date
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(db,
                getColumns(), "BudgetPlanExpenditure", null, "FK_BudgetPlanId",
                ownerId, walletTypes, isAllExistsData ? new Date(1, 1, 1) : lastSyncDate, currentDate);
        ArrayList<RecordJson> recordJsons = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Each row becomes its own JSON string, tagged with the table name so the importing
            // side can route it to this DAO.
            String json = toSyncJson(db, cursor);
            RecordJson recordJson = new RecordJson("BudgetPlanExpenditure", json);
            recordJsons.add(recordJson);
        }
        cursor.close();
        res.recordJsons = recordJsons;
        return res;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson recordsJson) {
        return EntryDbHelper.syncRecords(db, recordsJson, this);
    }

    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        try {
            db = EntryDbHelper.ensureOpen(db);
            BudgetPlanDbRepository budgetPlanDbRepository = new BudgetPlanDbRepository();
            ExpenditureTable expenditureTable = new ExpenditureTable();
            String json = recordJson.json;
            SyncBudgetPlanExpenditure syncBPE = (SyncBudgetPlanExpenditure) JsonHelper.fromJson(json, SyncBudgetPlanExpenditure.class);
            // Records are matched by UUID because local row ids differ between databases; the
            // parents below are resolved the same way.
            BudgetPlanExpenditure budgetPlanExpenditure = getByUuid(db, syncBPE.uuid, null);
            boolean isExists = budgetPlanExpenditure != null;
            BudgetPlan budgetPlan = budgetPlanDbRepository.getByUuid(db, syncBPE.budgetPlanUuid, null);
            Expenditure expenditure = expenditureTable.findByUuid(db, syncBPE.expenditureUuid, null);
            // Both parents must resolve locally. For example, if the plan is found but the
            // expenditure UUID has no local row, the record is logged as ParentNotFound in
            // syncRecordsManager and nothing is written.
            boolean isValidParent = EntryDbHelper.isValidParent(budgetPlan, syncBPE.budgetPlanUuid)
                    && EntryDbHelper.isValidParent(expenditure, syncBPE.expenditureUuid);
            if (!isValidParent) {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncBPE, SuccessStatusEnum.ParentNotFound));
                return SuccessStatusEnum.ParentNotFound;
            }
            if (isExists) {
                // An existing row that is not older than the incoming updatedAt is left alone and
                // still reported as Success. When the row is newer, only its foreign keys are
                // refreshed; the uuid and timestamps are copied only for new rows.
                if (!budgetPlanExpenditure.isOlderThen(syncBPE.updatedAt)) {
                    return SuccessStatusEnum.Success;
                }
                budgetPlanExpenditure.setBudgetPlanId(budgetPlan.getId());
                budgetPlanExpenditure.setExpenditureId(expenditure.getId());
            } else {
                // A new row takes the remote uuid and timestamps so both sides keep the same
                // identity.
                budgetPlanExpenditure = new BudgetPlanExpenditure(budgetPlan.getId(), expenditure.getId());
                budgetPlanExpenditure.setCreatedAt(syncBPE.createdAt);
                budgetPlanExpenditure.setUpdatedAt(syncBPE.updatedAt);
                budgetPlanExpenditure.setUuid(syncBPE.uuid);
            }
            // A save count of 0 is recorded as InsertOrUpdateError so the failed record is
            // reported back.
            int editedCount = save(db, budgetPlanExpenditure);
            if (editedCount > 0) {
                return SuccessStatusEnum.Success;
            } else {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncBPE, SuccessStatusEnum.InsertOrUpdateError));
                return SuccessStatusEnum.InsertOrUpdateError;
            }
        } catch (Exception exc) {
            // Any exception in parsing, lookup or saving is logged and mapped to Error. Unlike the
            // other failures, it is not added to syncRecordsManager.
            FileLogger.logException(exc);
            return SuccessStatusEnum.Error;
        }
    }

    public BudgetPlanExpenditure getByUuid(SQLiteDatabase db, String uuid, Date updatedAt) {
        db = EntryDbHelper.ensureOpen(db);
        // Only the first matching row is used, and null comes back when the UUID is absent.
        Cursor c = EntryDbHelper.queryByUuid(db, "BudgetPlanExpenditure", getColumns(), uuid);
        BudgetPlanExpenditure res = null;
        if (c.moveToFirst()) {
            res = fromCursor(db, c);

        }
        c.close();
        return res;
    }

    public String toSyncJson(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        int indexId = cursor.getColumnIndex("FK_BudgetPlanId");
        int budgetPlanId = cursor.getInt(indexId);

        int indexExpId = cursor.getColumnIndex("FK_ExpenditureId");
        int expenditureId = cursor.getInt(indexExpId);


        SyncBudgetPlanExpenditure res = new SyncBudgetPlanExpenditure();
        res.budgetPlanId = budgetPlanId;
        res.expenditureId = expenditureId;
        EntryDbHelper.readSyncBaseFields(res, cursor);
        // The local ids are sent together with the parents' UUIDs, which importRecord on the
        // receiving side uses to find its own parent rows.
        res.budgetPlanUuid = EntryDbHelper.findUuid(db, "BudgetPlan", "BudgetPlanId", budgetPlanId);
        res.expenditureUuid = EntryDbHelper.findUuid(db, "Expenditure", "ExpenditureId", expenditureId);
        return JsonHelper.toJson(res);
    }

    public BudgetPlanExpenditure getFirst(SQLiteDatabase db) {
        return null;
    }

    @Override
    public String getTableName() {
        return "BudgetPlanExpenditure";
    }

    public String getCreateTableSql() {
        // Both foreign keys point at the parent tables' id columns, and UUID is sized at 32
        // characters.
        String stat = "create table BudgetPlanExpenditure (BudgetPlanExpenditureId integer primary key autoincrement, " +
                "FK_BudgetPlanId integer, FK_ExpenditureId integer, UUID varchar(32), CreatedAt datetime, UpdatedAt datetime, " +
                " FOREIGN KEY (FK_BudgetPlanId) REFERENCES BudgetPlan(BudgetPlanId)" +
                " FOREIGN KEY (FK_ExpenditureId) REFERENCES Expenditure(ExpenditureId));";
        return stat;
    }

    @Override
    public ArrayList<BudgetPlanExpenditure> getAll(SQLiteDatabase db) {
        return null;
    }

    @Override
    public ArrayList<BudgetPlanExpenditure> getAllByOwner(SQLiteDatabase db, int maxItemCount) {
        return null;
    }
}
