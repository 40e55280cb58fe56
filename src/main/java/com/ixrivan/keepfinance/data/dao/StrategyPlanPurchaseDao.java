/*
 * Stores a strategy's plan purchases in the StrategyPlanPurchase SQLite table and converts them to
 * and from sync JSON. Reads go through readPurchase, and each row passes through
 * RecordsStore.storeEntry before it is returned. Writes go through insertOrUpdatePurchase, which
 * both update and importRecord call, while insert writes nothing. Export turns the rows updated
 * within a date window into JSON with readJson, which replaces local foreign-key ids with the
 * strategy and money-box UUIDs and the currency code; importRecord resolves those references back
 * to local rows before it saves. Deleting by strategy also marks the table in InnerSyncTableTable,
 * and export consults that table.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao2.CreditCardEntryDao;
import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Strategy;
import com.ixrivan.keepfinance.data.domain.StrategyPlanPurchase;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncStrategyPlanPurchase;
import com.ixrivan.keepfinance.log.FileLogger;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds no state of its own: every method receives the database and most pass it through
 * EntryDbHelper.ensureOpen first, so instances can be created per use, as importRecord does with
 * the other DAOs.
 */
public class StrategyPlanPurchaseDao implements CreditCardEntryDao {
    @Override public String getTableName() {
        return "StrategyPlanPurchase";
    }

    @Override public ArrayList<StrategyPlanPurchase> getAll(SQLiteDatabase database) {
        return null;
    }

    @Override public ArrayList<StrategyPlanPurchase> getAllByOwner(SQLiteDatabase database, int ownerId) {
        return null;
    }

    @Override public int insert(SQLiteDatabase database, AbstractEntry entry) {
        return saveNothing(database, (StrategyPlanPurchase) entry);
    }

    /**
     * The same call serves both new and already stored entries, as importRecord shows by passing
     * either a freshly built entry or one found by UUID.
     */
    @Override public int update(SQLiteDatabase database, AbstractEntry entry) {
        return insertOrUpdatePurchase(database, (StrategyPlanPurchase) entry);
    }

    /**
     * The name argument is treated as a UUID and the date is passed on as findByUuid's
     * updatedAfter.
     */
    @Override public AbstractEntry findByNameAndDate(SQLiteDatabase database, String uuid, Date date) {
        return findByUuid(database, uuid, date);
    }

    @Override public AbstractEntry getLast(SQLiteDatabase database) {
        return getDefault(database);
    }

    @Override public AbstractEntry getById(SQLiteDatabase database, int id) {
        return findById(database, id);
    }

    public StrategyPlanPurchase getDefault(SQLiteDatabase database) {
        return null;
    }

    /**
     * Writes nothing and returns 0. insert routes here, so actual writes go through
     * update or insertOrUpdatePurchase.
     */
    public int saveNothing(SQLiteDatabase database, StrategyPlanPurchase strategyPlanPurchase) {
        return 0;
    }

    /**
     * Column names here must match the keys written in insertOrUpdatePurchase and the names in
     * getColumns, because every read looks columns up by name through getColumnIndex.
     */
    public String getCreateTableSql() {
        return "create table StrategyPlanPurchase (" +
                "StrategyPlanPurchaseId integer primary key autoincrement, " +
                "FK_StrategyId integer, " +
                "FK_MoneyBoxId integer, " +
                "FK_CurrencyId integer, " +
                "Name varchar, " +
                "Icon varchar, " +
                "Color integer, " +
                "PaySum double, " +
                "IsBought boolean, " +
                "ActiveStatus integer, " +
                "UUID varchar(32), CreatedAt datetime, UpdatedAt datetime, " +
                " FOREIGN KEY (FK_StrategyId) REFERENCES Strategy(StrategyId)" +
                " FOREIGN KEY (FK_MoneyBoxId) REFERENCES AccountMoneyBox(AccountMoneyBoxId)" +
                " FOREIGN KEY (FK_CurrencyId) REFERENCES Currency(CurrencyId)" +
                ");";
    }

    public int insertOrUpdatePurchase(SQLiteDatabase database, StrategyPlanPurchase planEntry) {
        database = EntryDbHelper.ensureOpen(database);
        ContentValues values = new ContentValues();
        values.put("FK_StrategyId", planEntry.getStrategyId());
        // Without a money box, FK_MoneyBoxId is written as null rather than as a
        // number.
        if (planEntry.hasMoneyBox())
            values.put("FK_MoneyBoxId", planEntry.getMoneyBoxId());
        else
            values.putNull("FK_MoneyBoxId");
        // The currency must be set before saving: a null currency throws NullPointerException
        // here, and inside importRecord the catch block turns that into Error.
        values.put("FK_CurrencyId", planEntry.currency.getId());
        values.put("Name", planEntry.name);
        values.put("Icon", planEntry.icon);
        values.put("Color", planEntry.color);
        values.put("PaySum", planEntry.paySum);
        // The boolean goes into ContentValues as-is; readPurchase and readJson turn it back into a
        // boolean by testing the stored integer for > 0.
        values.put("IsBought", planEntry.isBought);
        // The enum is stored as its ordinal and read back by indexing ActiveStatusEnum.values(),
        // so reordering the enum constants would change the meaning of rows already stored.
        values.put("ActiveStatus", planEntry.getActiveStatus().ordinal());
        // The result of EntryDbHelper.save is returned unchanged; importRecord counts any value
        // above 0 as success.
        return EntryDbHelper.save(planEntry, values, "StrategyPlanPurchase", "StrategyPlanPurchaseId", database);
    }

    public StrategyPlanPurchase findById(SQLiteDatabase database, int id) {
        database = EntryDbHelper.ensureOpen(database);
        StrategyPlanPurchase entry = null;

        Cursor cursor = database.query("StrategyPlanPurchase",
                getColumns(),
                "StrategyPlanPurchaseId = ?",
                new String[]{String.valueOf(id)}, null, null, null);


        // StrategyPlanPurchaseId is the primary key, so at most one row matches and only the first
        // row is read.
        if (cursor.moveToFirst()) {
            entry = readPurchase(database, cursor);
            // Callers receive whatever storeEntry returns, not necessarily the object readPurchase
            // just built.
            entry = RecordsStore.getInstance().storeEntry(entry);
        }


        cursor.close();
        return entry;
    }

    /**
     * The cursor must already be positioned on a row and must include the columns from getColumns.
     * The currency is resolved to an object through RecordsStore, while the money box is kept only
     * as its raw id.
     */
    public StrategyPlanPurchase readPurchase(SQLiteDatabase database, Cursor cursor) {
        database = EntryDbHelper.ensureOpen(database);
        int localId = cursor.getInt(cursor.getColumnIndex("StrategyPlanPurchaseId"));
        int strategyId = cursor.getInt(cursor.getColumnIndex("FK_StrategyId"));
        int moneyBoxId = cursor.getInt(cursor.getColumnIndex("FK_MoneyBoxId"));
        int currencyId = cursor.getInt(cursor.getColumnIndex("FK_CurrencyId"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        String icon = cursor.getString(cursor.getColumnIndex("Icon"));
        int color = cursor.getInt(cursor.getColumnIndex("Color"));
        double sum = cursor.getDouble(cursor.getColumnIndex("PaySum"));
        boolean isBought = cursor.getInt(cursor.getColumnIndex("IsBought")) > 0;
        int activeStatus = cursor.getInt(cursor.getColumnIndex("ActiveStatus"));

        RecordsStore dataManager = RecordsStore.getInstance();
        // A stored status outside the range of ActiveStatusEnum makes values()[activeStatus] throw
        // ArrayIndexOutOfBoundsException.
        StrategyPlanPurchase result = new StrategyPlanPurchase(localId, strategyId, name, icon, color, dataManager.getCurrency(database, currencyId), moneyBoxId, sum, isBought, ActiveStatusEnum.values()[activeStatus]);
        // The UUID, CreatedAt and UpdatedAt columns at the end of getColumns are not read above
        // and are left for readBaseFields.
        EntryDbHelper.readBaseFields(result, cursor);
        return result;
    }

    public ArrayList<StrategyPlanPurchase> findAllByStrategyId(SQLiteDatabase database, int strategyId) {
        database = EntryDbHelper.ensureOpen(database);
        ArrayList<StrategyPlanPurchase> list = new ArrayList<>();
        StrategyPlanPurchase entry;
        Cursor cursor = database.query("StrategyPlanPurchase",
                getColumns(),
                "FK_StrategyId = ?",
                new String[]{String.valueOf(strategyId)}, null, null, null);

        // Each row is read and registered with the store in turn; if nothing matches, an empty
        // list is returned rather than null.
        while (cursor.moveToNext()) {
            entry = readPurchase(database, cursor);
            entry = RecordsStore.getInstance().storeEntry(entry);
            list.add(entry);
        }
        cursor.close();

        return list;
    }

    public int deleteByStrategyId(SQLiteDatabase database, int strategyId) {
        database = EntryDbHelper.ensureOpen(database);
        // The table is marked before the delete runs, so it is marked even when no rows match; the
        // return value is the number of rows that SQLiteDatabase.delete removed.
        InnerSyncTableTable.markTableUpdated(database, "StrategyPlanPurchase");
        return database.delete("StrategyPlanPurchase",
                "FK_StrategyId = ?",
                new String[]{String.valueOf(strategyId)});
    }

    public String[] getColumns() {
        return new String[]{
                "StrategyPlanPurchaseId",
                "FK_StrategyId",
                "FK_MoneyBoxId",
                "FK_CurrencyId",
                "Name",
                "Icon",
                "Color",
                "PaySum",
                "IsBought",
                "ActiveStatus",
                "UUID",
                "CreatedAt",
                "UpdatedAt"
        };
    }

    @Override public RecordsJson exportRecords(SQLiteDatabase database, int currentAccountId, ArrayList inUuidAccounts, Date getFrom, Date getTo) {
        database = EntryDbHelper.ensureOpen(database);
        RecordsJson records = new RecordsJson();
        records.isThisAllExistsData = InnerSyncTableTable.isTableUpdated(database, "StrategyPlanPurchase", getFrom);
        String ownerColumn = "FK_StrategyId";
        // when the flag is set, records are exported from the earliest date
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(database, getColumns(), "StrategyPlanPurchase", null, ownerColumn, currentAccountId, inUuidAccounts, records.isThisAllExistsData ? new Date(1, 1, 1) : getFrom, getTo);
        ArrayList<RecordJson> recordJsons = new ArrayList<>();
        String recordJson;
        while (cursor.moveToNext()) {
            recordJson = readJson(database, cursor);
            recordJsons.add(new RecordJson("StrategyPlanPurchase", recordJson));
        }

        cursor.close();
        records.recordJsons = recordJsons;
        return records;
    }

    @Override public SuccessStatusEnum importRecords(SQLiteDatabase database, RecordsJson records) {
        return EntryDbHelper.syncRecords(database, records, this);
    }

    @Override public SuccessStatusEnum importRecord(SQLiteDatabase database, RecordJson record) {
        try {
            database = EntryDbHelper.ensureOpen(database);
            StrategyDao strategyDao = new StrategyDao();
            new CurrencyDao();
            AccountMoneyBoxDao moneyBoxDao = new AccountMoneyBoxDao();
            // The parent references are resolved before anything is written, so a record whose
            // strategy, currency or money box cannot be matched leaves the table untouched.
            SyncStrategyPlanPurchase purchase = (SyncStrategyPlanPurchase) JsonHelper.fromJson(record.json, SyncStrategyPlanPurchase.class);
            StrategyPlanPurchase entryUuid = findByUuid(database, purchase.uuid, null);
            Strategy strategy = strategyDao.loadByUuid(database, purchase.strategyUuid, null);
            Currency currency = EntryDbHelper.getCurrencyByCode(database, purchase.currencyCode);
            AccountMoneyBox moneyBox = moneyBoxDao.getByUuid(database, purchase.moneyBoxUuid, null);
            // All three references must pass isValidParent. If any one fails, the failure is
            // recorded with the sync manager and ParentNotFound is returned.
            boolean parentExist = EntryDbHelper.isValidParent(strategy, purchase.strategyUuid) &&
                    EntryDbHelper.isValidParent(currency, purchase.currencyCode) &&
                    EntryDbHelper.isValidParent(moneyBox, purchase.moneyBoxUuid);
            if (!parentExist) {
                record.syncRecordsManager.addEntryWithError(new SyncResult(purchase, SuccessStatusEnum.ParentNotFound));
                return SuccessStatusEnum.ParentNotFound;
            }

            StrategyPlanPurchase entry;
            if (entryUuid != null) {
                // A local copy that is not older than the incoming updatedAt is kept, and the
                // import still reports Success.
                if (!entryUuid.isOlderThen(purchase.updatedAt))
                    return SuccessStatusEnum.Success;
                entry = entryUuid;
            } else {
                // A new entry takes its UUID and both timestamps from the incoming record, so
                // later imports find it by the same UUID.
                entry = new StrategyPlanPurchase();
                entry.setCreatedAt(purchase.createdAt);
                entry.setUpdatedAt(purchase.updatedAt);
                entry.setUuid(purchase.uuid);
            }
            entry.setStrategy(strategy);
            entry.moneyBox = moneyBox;
            // When there is no money box, the id becomes 0.
            entry.setMoneyBoxId(moneyBox == null ? 0 : moneyBox.getId());
            entry.currency = currency;
            entry.name = purchase.name;
            entry.icon = purchase.icon;
            entry.color = purchase.color;
            entry.paySum = purchase.paySum;
            entry.isBought = purchase.isBought;
            entry.status = purchase.status;
            // Despite its name, newNoteId holds the value returned by insertOrUpdatePurchase; any
            // value of 0 or less is recorded as an InsertOrUpdateError.
            int newNoteId = insertOrUpdatePurchase(database, entry);
            if (newNoteId > 0)
                return SuccessStatusEnum.Success;
            else {
                record.syncRecordsManager.addEntryWithError(new SyncResult(purchase, SuccessStatusEnum.InsertOrUpdateError));
                return SuccessStatusEnum.InsertOrUpdateError;
            }
        } catch (Exception e) {
            FileLogger.logException(e);
            return SuccessStatusEnum.Error;
        }
    }

    public StrategyPlanPurchase findByUuid(SQLiteDatabase database, String uuid, Date updatedAfter) {
        StrategyPlanPurchase entry = null;
        Cursor cursor = EntryDbHelper.queryByUuid(database, "StrategyPlanPurchase", getColumns(), uuid);
        if (cursor.moveToFirst()) {
            entry = readPurchase(database, cursor);
            entry = RecordsStore.getInstance().storeEntry(entry);
        }
        cursor.close();
        return entry;
    }

    /**
     * Reads the same columns as readPurchase but builds a SyncStrategyPlanPurchase, keeping the
     * local ids alongside the references that importRecord on the receiving side needs.
     */
    public String readJson(SQLiteDatabase database, Cursor cursor) {
        database = EntryDbHelper.ensureOpen(database);
        int localId = cursor.getInt(cursor.getColumnIndex("StrategyPlanPurchaseId"));
        int strategyId = cursor.getInt(cursor.getColumnIndex("FK_StrategyId"));
        int moneyBoxId = cursor.getInt(cursor.getColumnIndex("FK_MoneyBoxId"));
        int currencyId = cursor.getInt(cursor.getColumnIndex("FK_CurrencyId"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        String icon = cursor.getString(cursor.getColumnIndex("Icon"));
        int color = cursor.getInt(cursor.getColumnIndex("Color"));
        double sum = cursor.getDouble(cursor.getColumnIndex("PaySum"));
        boolean isBought = cursor.getInt(cursor.getColumnIndex("IsBought")) > 0;
        int activeStatus = cursor.getInt(cursor.getColumnIndex("ActiveStatus"));

        SyncStrategyPlanPurchase planPurchase = new SyncStrategyPlanPurchase();
        planPurchase.id = localId;
        planPurchase.strategyId = strategyId;
        planPurchase.moneyBoxId = moneyBoxId;
        planPurchase.currencyId = currencyId;
        planPurchase.name = name;
        planPurchase.icon = icon;
        planPurchase.color = color;
        planPurchase.paySum = sum;
        planPurchase.isBought = isBought;
        planPurchase.status = ActiveStatusEnum.values()[activeStatus];
        EntryDbHelper.readSyncBaseFields(planPurchase, cursor);
        // These three lookups produce exactly the strategyUuid, moneyBoxUuid and currencyCode that
        // importRecord resolves back to local rows.
        planPurchase.strategyUuid = EntryDbHelper.findUuid(database, "Strategy", "StrategyId", strategyId);
        planPurchase.moneyBoxUuid = EntryDbHelper.findUuid(database, "AccountMoneyBox", "AccountMoneyBoxId", moneyBoxId);
        planPurchase.currencyCode = EntryDbHelper.getCurrencyCode(database, currencyId);
        return JsonHelper.toJson(planPurchase);
    }
}
