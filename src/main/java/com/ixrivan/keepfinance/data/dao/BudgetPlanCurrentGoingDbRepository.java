/*
 * Stores budget-plan period rows in SQLite and converts them to and from sync JSON. Each row holds
 * a wallet, a start and end date, and a flag for taking from the previous month. Dates are written
 * and queried as strings produced by DateHelper.formatDateTime, so storage and the range lookup
 * use the same format. Reads go through readGoing, which loads the wallet through RecordsStore and
 * caches the resulting entry. Writes go through saveGoing. Export drops any row whose wallet UUID
 * cannot be found. Import rejects a record whose wallet is not present locally before looking at
 * timestamps.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.dao2.PeriodEntryDao;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.BudgetPlanCurrentGoing;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncBudgetPlanCurrentGoing;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;
import java.util.Date;

public class BudgetPlanCurrentGoingDbRepository implements PeriodEntryDao {


    /**
     * Both insert and update route to saveGoing, and EntryDbHelper.save decides which operation
     * applies. Any other entry type throws ClassCastException.
     */
    @Override
    public int insert(SQLiteDatabase db, AbstractEntry entity) {
        return saveGoing(db, (BudgetPlanCurrentGoing) entity);
    }

    @Override
    public int update(SQLiteDatabase db, AbstractEntry entity) {
        return saveGoing(db, (BudgetPlanCurrentGoing) entity);
    }

    @Override
    public AbstractEntry findByPeriod(SQLiteDatabase db, int walletId, Date startAt, Date endAt) {
        return findByWalletAndPeriod(db, walletId, startAt, endAt);
    }

    /**
     * The name argument is treated as a UUID and the date is ignored by findByUuid.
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
        return "BudgetPlanCurrentGoing";
    }

    public int removeGoing(SQLiteDatabase db, BudgetPlanCurrentGoing currentGoing) {
        return 0;
    }

    public BudgetPlanCurrentGoing findLastEntry(SQLiteDatabase db) {
        return null;
    }

    public BudgetPlanCurrentGoing findById(SQLiteDatabase db, int id) {
        return null;
    }

    public String getCreateTableSql() {
        // StartedAt and EndAt are declared as date but hold the text from
        // DateHelper.formatDateTime. IsTookFromPrevious is read back as an integer, where any
        // value above zero means true.
        return "create table BudgetPlanCurrentGoing (BudgetPlanCurrentGoingId integer primary key autoincrement, FK_WalletId integer not null, StartedAt date, EndAt date, IsTookFromPrevious boolean, UUID varchar(32), CreatedAt datetime, UpdatedAt datetime,  FOREIGN KEY (FK_WalletId) REFERENCES Wallet(WalletId));";
    }

    @Override
    public ArrayList<BudgetPlanCurrentGoing> getAll(SQLiteDatabase db) {
        return null;
    }

    @Override
    public ArrayList<BudgetPlanCurrentGoing> getAllByOwner(SQLiteDatabase db,int walletId) {
        return null;
    }

    /**
     * currentGoing.wallet must be non-null. The dates are formatted the same way
     * findByWalletAndPeriod formats its bounds, so stored values and query arguments compare
     * consistently.
     */
    public int saveGoing(SQLiteDatabase db, BudgetPlanCurrentGoing currentGoing) {
        db = EntryDbHelper.ensureOpen(db);
        ContentValues values = new ContentValues();
        values.put("FK_WalletId", currentGoing.wallet.getId());
        values.put("StartedAt", DateHelper.formatDateTime(currentGoing.startAt));
        values.put("EndAt", DateHelper.formatDateTime(currentGoing.endAt));
        values.put("IsTookFromPrevious", currentGoing.isTookFromPreviousMonth);
        return EntryDbHelper.save(currentGoing, values, getTableName(), "BudgetPlanCurrentGoingId", db);
    }

    /**
     * The wallet is resolved through RecordsStore.getWallet with the db, unlike
     * BudgetPlanCurrent's parents, which come from findCached.
     */
    public BudgetPlanCurrentGoing readGoing(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        int id = cursor.getInt(cursor.getColumnIndex("BudgetPlanCurrentGoingId"));
        int walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        Date startAt = DateHelper.parseDateTime(cursor.getString(cursor.getColumnIndex("StartedAt")));
        Date endAt = DateHelper.parseDateTime(cursor.getString(cursor.getColumnIndex("EndAt")));
        // A NULL column reads as 0 through getInt, so a missing flag becomes false.
        boolean isTookFromPreviousMonth = (cursor.getInt(cursor.getColumnIndex("IsTookFromPrevious"))) > 0;

        RecordsStore recordsStore = RecordsStore.getInstance();
        BudgetPlanCurrentGoing entry = new BudgetPlanCurrentGoing(id, recordsStore.getWallet(db, walletId), startAt, endAt, isTookFromPreviousMonth);
        EntryDbHelper.readBaseFields(entry, cursor);
        entry = RecordsStore.getInstance().storeEntry(entry);
        return entry;
    }

    public String[] getColumns() {
        return new String[]{"BudgetPlanCurrentGoingId", "FK_WalletId", "StartedAt", "EndAt", "IsTookFromPrevious",
                "UUID", "CreatedAt", "UpdatedAt"};
    }

    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int maxId, ArrayList updatedRecordIds, Date startAt, Date endAt) {
        db = EntryDbHelper.ensureOpen(db);
        // The wallet foreign key is passed in the slot where the plan-current repository passes
        // null, and FK_BudgetPlanId's slot is null here.
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(db, getColumns(), getTableName(), "FK_WalletId", null, maxId, updatedRecordIds, startAt, endAt);
        ArrayList<RecordJson> recordJsons = new ArrayList<>();
        while (cursor.moveToNext()) {
            String entry = readRecordJson(db, cursor);
            // readRecordJson returns null when the wallet UUID is missing. Skipping those rows
            // keeps records that could not be matched to a parent on import out of the export.
            if (!StringHelper.isEmpty(entry))
                recordJsons.add(new RecordJson("BudgetPlanCurrentGoing", entry));
        }
        cursor.close();
        RecordsJson recordsJson = new RecordsJson();
        recordsJson.recordJsons = recordJsons;
        return recordsJson;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson recordsJson) {
        return EntryDbHelper.syncRecords(db, recordsJson, this);
    }

    /**
     * Imports one period. It parses the JSON, finds any local copy by UUID, resolves the wallet by
     * UUID and rejects the record if the wallet is not valid. It then skips local copies that are
     * not older, and otherwise updates or creates the entry and saves it.
     */
    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        try {
            db = EntryDbHelper.ensureOpen(db);
            WalletStore walletStore = new WalletStore();

            SyncBudgetPlanCurrentGoing syncGoing = (SyncBudgetPlanCurrentGoing) JsonHelper.fromJson(recordJson.json, SyncBudgetPlanCurrentGoing.class);
            BudgetPlanCurrentGoing going = findByUuid(db, syncGoing.uuid,null);
            Wallet wallet = walletStore.findByUuid(db, syncGoing.walletUuid,null);

            if (!EntryDbHelper.isValidParent(wallet, syncGoing.walletUuid)) {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncGoing, SuccessStatusEnum.ParentNotFound));
                return SuccessStatusEnum.ParentNotFound;
            }

            if (going != null) {
                // A local copy not older than the incoming updatedAt is left as is and counted as
                // Success. Only an older copy gets its wallet, dates and flag replaced.
                if (!going.isOlderThen(syncGoing.updatedAt)) {
                    return SuccessStatusEnum.Success;
                }
                going.wallet = wallet;
                going.startAt = syncGoing.startAt;
                going.endAt = syncGoing.endAt;
                going.isTookFromPreviousMonth = syncGoing.isTookFromPreviousMonth;
            } else {
                // A new entry copies createdAt, updatedAt and uuid from the sync record so the
                // UUID matches across databases.
                going = new BudgetPlanCurrentGoing(wallet, syncGoing.startAt, syncGoing.endAt, syncGoing.isTookFromPreviousMonth);
                going.setCreatedAt(syncGoing.createdAt);
                going.setUpdatedAt(syncGoing.updatedAt);
                going.setUuid(syncGoing.uuid);
            }

            if (saveGoing(db, going) <= 0) {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncGoing, SuccessStatusEnum.InsertOrUpdateError));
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
     * The date parameter is unused. The first row with this UUID is returned, or null if there is
     * none.
     */
    public BudgetPlanCurrentGoing findByUuid(SQLiteDatabase db, String uuid, Date date) {
        db = EntryDbHelper.ensureOpen(db);
        Cursor cursor = EntryDbHelper.queryByUuid(db, getTableName(), getColumns(), uuid);
        BudgetPlanCurrentGoing entry = null;
        if (cursor.moveToFirst()) {
            entry = readGoing(db, cursor);
            entry = RecordsStore.getInstance().storeEntry(entry);
        }
        cursor.close();
        return entry;
    }

    public String readRecordJson(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        int id = cursor.getInt(cursor.getColumnIndex("BudgetPlanCurrentGoingId"));
        int walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        Date startAt = DateHelper.parseDateTime(cursor.getString(cursor.getColumnIndex("StartedAt")));
        Date endAt = DateHelper.parseDateTime(cursor.getString(cursor.getColumnIndex("EndAt")));
        boolean isTookFromPreviousMonth = (cursor.getInt(cursor.getColumnIndex("IsTookFromPrevious"))) > 0;

        SyncBudgetPlanCurrentGoing currentGoing = new SyncBudgetPlanCurrentGoing();
        currentGoing.id = id;
        currentGoing.walletId = walletId;
        currentGoing.startAt = startAt;
        currentGoing.endAt = endAt;
        currentGoing.isTookFromPreviousMonth = isTookFromPreviousMonth;
        EntryDbHelper.readSyncBaseFields(currentGoing, cursor);
        currentGoing.walletUuid = EntryDbHelper.findUuid(db, "Wallet", "WalletId", walletId);

        // A null return here is what exportRecords uses to drop the row.
        if (StringHelper.isEmpty(currentGoing.walletUuid)) {
            FileLogger.log("[BudgetPlanCurrentGoingDbRepository] : getCurrentCursorRecordJson wallet uuid is null.");
            return null;
        }

        return JsonHelper.toJson(currentGoing);
    }

    /**
     * Matches only periods lying inside the given range: StartedAt at or after startAt and EndAt
     * at or before endAt, compared as formatted strings. Ordering by id descending and taking the
     * first row returns the highest id. For example, if rows 3 and 7 both fit, row 7 is returned.
     * Null is returned when no period fits.
     */
    public BudgetPlanCurrentGoing findByWalletAndPeriod(SQLiteDatabase db, int walletId, Date startAt, Date endAt) {

        db = EntryDbHelper.ensureOpen(db);
        BudgetPlanCurrentGoing going = null;

        Cursor cursor = db.query(getTableName(), getColumns(),
                "FK_WalletId = ? AND StartedAt >= ? AND EndAt <= ?",
                new String[]{String.valueOf(walletId), DateHelper.formatDateTime(startAt), DateHelper.formatDateTime(endAt)}, null, null,
                "BudgetPlanCurrentGoingId DESC");

        if (cursor.moveToFirst()) {
            going = readGoing(db, cursor);
            going = RecordsStore.getInstance().storeEntry(going);
        }
        cursor.close();
        return going;
    }
}
