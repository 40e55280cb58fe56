/*
 * Maps Expenditure entries to and from the Expenditure SQLite table, and to and from the JSON
 * records used for sync. Reads go through readExpenditure, which resolves the wallet, currency and
 * balance for each row and then hands the entry to the RecordsStore singleton; callers receive the
 * instance the store returns. Writes go through insertExpenditure, which saves the row via
 * EntryDbHelper.save and then rewrites the entry's label links. Export turns rows into
 * SyncExpenditure JSON carrying the parent wallet's UUID and the currency code. Import resolves
 * parents by those same two keys and keeps whichever copy was updated later.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.dao2.ExpenditureDao;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Balance;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.LabelKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ProfitKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.FlaggedEntry;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncExpenditure;
import com.ixrivan.keepfinance.log.FileLogger;

import java.util.ArrayList;
import java.util.Date;

public class ExpenditureTable implements ExpenditureDao {

    /**
     * Label link store used only by bindLabels; each table instance holds its own.
     */
    private LabelBindRepository labelBindings = new LabelBindRepository();

    @Override
    public String getTableName() {
        return "Expenditure";
    }

    @Override
    public Expenditure getLast(SQLiteDatabase db) {
        return null;
    }

    /**
     * ActiveStatus and ExpenditureKind hold enum ordinals and IsBudgetPlan holds a 0/1 value,
     * which readExpenditure and readRecordJson decode back into enums and booleans.
     */
    public String getCreateSql() {
        String sql = "create table " + getTableName() + " (ExpenditureId integer primary key autoincrement, " +
                "Name varchar, " +
                "Icon varchar, " +
                "Color integer, " +
                "FK_WalletId integer, " +
                "IsBudgetPlan boolean, " +
                "ActiveStatus integer, " +
                "MonthPlanSum integer, " +
                "ExpenditureKind integer, " +
                "FK_CurrencyId integer, " +
                "ListPosition integer, " +
                "UUID" + " varchar(32), " +
                "CreatedAt" + " datetime, " +
                "UpdatedAt" + " datetime,  " +
                "FOREIGN KEY (FK_CurrencyId) REFERENCES Currency(CurrencyId) " +
                "FOREIGN KEY (FK_WalletId) REFERENCES Wallet(WalletId));";
        return sql;
    }

    @Override
    public ArrayList<Expenditure> getAll(SQLiteDatabase db) {
        return null;
    }

    public int removeExpenditure(SQLiteDatabase db, Expenditure entry) {
        return 0;
    }

    @Override
    public int insert(SQLiteDatabase db, AbstractEntry entry) {
        // Casts without a check, so passing any AbstractEntry that is not an Expenditure throws
        // ClassCastException.
        return insertExpenditure(db, (Expenditure) entry);
    }

    public int insertExpenditure(SQLiteDatabase db, Expenditure entry) {
        db = EntryDbHelper.ensureOpen(db);
        ContentValues values = new ContentValues();
        values.put("Name", entry.name);
        values.put("Icon", entry.icon);
        values.put("Color", entry.color);
        // entry.wallet and entry.currency must be non-null here; a null parent throws
        // NullPointerException before anything is written.
        values.put("FK_WalletId", entry.wallet.getId());
        values.put("IsBudgetPlan", entry.isBudgetPlan);
        values.put("MonthPlanSum", entry.monthPlan);
        values.put("FK_CurrencyId", entry.currency.getId());
        // Enums are stored by ordinal, so reordering the constants of ProfitKindEnum or
        // ActiveStatusEnum changes the meaning of rows already stored.
        values.put("ExpenditureKind", entry.expenditureKind.ordinal());
        values.put("ListPosition", entry.listPosition);
        values.put("ActiveStatus", entry.status.ordinal());
        int id = EntryDbHelper.save(entry, values, "Expenditure", "ExpenditureId", db);
        // Label links are rewritten only after save returns, and bindLabels keys them on
        // entry.getId() rather than on the returned id.
        bindLabels(db, entry);
        return id;
    }

    @Override
    public int update(SQLiteDatabase db, AbstractEntry entry) {
        // Update reuses the insert path; nothing in this class distinguishes the two.
        return insertExpenditure(db, (Expenditure) entry);
    }

    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase db, String uuid, Date date) {
        return findByUuid(db, uuid, date);
    }

    @Override
    public AbstractEntry getById(SQLiteDatabase db, int id) {
        return findById(db, id);
    }

    public Expenditure findById(SQLiteDatabase db, int id) {
        db = EntryDbHelper.ensureOpen(db);
        Expenditure result = null;
        // Selects by primary key, so at most one row matches; with none the cursor is empty and
        // null is returned.
        Cursor c = db.query(getTableName(), getColumns(), "ExpenditureId = ?", new String[]{String.valueOf(id)}, null, null, null);
        if (c.moveToFirst()) {
            Expenditure entry = readExpenditure(db, c);
            // storeEntry's return value replaces the freshly read entry, so callers get whatever
            // instance the store hands back for it.
            result = RecordsStore.getInstance().storeEntry(entry);
        }
        c.close();
        return result;
    }

    /**
     * Builds an Expenditure from the current cursor row without moving the cursor. Columns are
     * found by name, so the order in getColumns does not matter, but every column read here must
     * be listed there or getColumnIndex yields -1. A stored ordinal outside its enum's range
     * throws ArrayIndexOutOfBoundsException.
     */
    public Expenditure readExpenditure(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        int id = cursor.getInt(cursor.getColumnIndex("ExpenditureId"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        String icon = cursor.getString(cursor.getColumnIndex("Icon"));
        int color = cursor.getInt(cursor.getColumnIndex("Color"));
        int walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        int isBudgetPlan = cursor.getInt(cursor.getColumnIndex("IsBudgetPlan"));
        double monthPlan = cursor.getDouble(cursor.getColumnIndex("MonthPlanSum"));
        int status = cursor.getInt(cursor.getColumnIndex("ActiveStatus"));
        int currencyId = cursor.getInt(cursor.getColumnIndex("FK_CurrencyId"));
        int expenditureKind = cursor.getInt(cursor.getColumnIndex("ExpenditureKind"));
        int listPosition = cursor.getInt(cursor.getColumnIndex("ListPosition"));
        RecordsStore store = RecordsStore.getInstance();
        // Every row triggers its own wallet, currency and balance calls on the store, so reading N
        // rows makes 3N store calls.
        Wallet wallet = store.getWallet(db, walletId);
        Currency currency = store.getCurrency(db, currencyId);
        Balance balance = store.getBalance(db, -1, walletId, ChildKindEnum.Expenditure, id);
        // IsBudgetPlan is read as an integer and any positive value counts as true: a stored 1
        // gives true, 0 gives false.
        Expenditure result = new Expenditure(id, wallet, currency, balance, name, icon, color, isBudgetPlan > 0, monthPlan, ActiveStatusEnum.values()[status], ProfitKindEnum.values()[expenditureKind]);
        result.setListPosition(listPosition);
        EntryDbHelper.readBaseFields(result, cursor);
        return result;
    }

    public String[] getColumns() {
        return new String[]{"ExpenditureId", "Name", "Icon", "Color", "FK_WalletId", "IsBudgetPlan", "MonthPlanSum", "FK_CurrencyId", "ExpenditureKind", "ListPosition", "ActiveStatus", "UUID", "CreatedAt", "UpdatedAt"};
    }

    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int ownerId, ArrayList ids, Date dateFrom, Date dateTo) {
        // Wallets own expenditures, so FK_WalletId is given as the owner column alongside ownerId,
        // the id list and the date range; the filtering itself is done inside
        // EntryDbHelper.queryRecordsUpdatedBetween.
        Cursor c = EntryDbHelper.queryRecordsUpdatedBetween(db, getColumns(), getTableName(), "FK_WalletId", null, ownerId, ids, dateFrom, dateTo);

        ArrayList<RecordJson> jsons = new ArrayList<>();
        while (c.moveToNext()) {
            String json = readRecordJson(db, c);
            // One RecordJson per row, tagged with the table name; with no matching rows the result
            // holds an empty list rather than null.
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
     * lastSyncTime is not used; the match is on UUID alone and only the first matching row is
     * read.
     */
    public Expenditure findByUuid(SQLiteDatabase db, String uuid, Date lastSyncTime) {
        Expenditure result = null;
        Cursor c = EntryDbHelper.queryByUuid(db, getTableName(), getColumns(), uuid);
        if (c.moveToFirst()) {
            Expenditure entry = readExpenditure(db, c);
            result = RecordsStore.getInstance().storeEntry(entry);
        }
        c.close();
        return result;
    }

    /**
     * Serialises the current row as a SyncExpenditure. Besides the local ids, the wallet's UUID
     * and the currency code are added, and importRecord resolves parents by exactly these two
     * keys.
     */
    public String readRecordJson(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        int id = cursor.getInt(cursor.getColumnIndex("ExpenditureId"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        String icon = cursor.getString(cursor.getColumnIndex("Icon"));
        int color = cursor.getInt(cursor.getColumnIndex("Color"));
        int walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        int isBudgetPlan = cursor.getInt(cursor.getColumnIndex("IsBudgetPlan"));
        double monthPlan = cursor.getDouble(cursor.getColumnIndex("MonthPlanSum"));
        int status = cursor.getInt(cursor.getColumnIndex("ActiveStatus"));
        int currencyId = cursor.getInt(cursor.getColumnIndex("FK_CurrencyId"));
        int expenditureKind = cursor.getInt(cursor.getColumnIndex("ExpenditureKind"));
        int listPosition = cursor.getInt(cursor.getColumnIndex("ListPosition"));
        BalanceRepository balanceDao = new BalanceRepository();
        // Unlike readExpenditure, the balance here is computed through BalanceRepository rather
        // than taken from RecordsStore.
        Balance balance = balanceDao.calculateBalanceByKind(db, walletId, ChildKindEnum.Expenditure, id);
        SyncExpenditure expenditure = new SyncExpenditure();
        expenditure.id = id;
        expenditure.name = name;
        expenditure.icon = icon;
        expenditure.color = color;
        expenditure.walletId = walletId;
        expenditure.isBudgetPlan = isBudgetPlan > 0;
        expenditure.monthPlan = monthPlan;
        expenditure.status = ActiveStatusEnum.values()[status];
        expenditure.currencyId = currencyId;
        expenditure.expenditureKind = ProfitKindEnum.values()[expenditureKind];
        expenditure.listPosition = listPosition;
        // A missing balance is exported as 0.0, so on import an entry with no balance and one with
        // a zero balance look the same.
        expenditure.balanceSum = (balance != null) ? balance.balance : 0.0;
        EntryDbHelper.readSyncBaseFields(expenditure, cursor);
        expenditure.walletUuid = EntryDbHelper.findUuid(db, "Wallet", "WalletId", walletId);
        expenditure.currencyCode = EntryDbHelper.getCurrencyCode(db, currencyId);
        return JsonHelper.toJson(expenditure);
    }

    @Override
    public ArrayList<Expenditure> getAllByOwner(SQLiteDatabase db, int id) {
        return getExpendituresByWallet(db, id);
    }

    @Override
    public ArrayList<Expenditure> getExpendituresByWallet(SQLiteDatabase db, int walletId) {
        db = EntryDbHelper.ensureOpen(db);
        ArrayList<Expenditure> expenditures = new ArrayList<>();
        // No ORDER BY is given, so rows come in whatever order SQLite yields; an unknown wallet id
        // gives an empty list.
        Cursor c = db.query(getTableName(), getColumns(), "FK_WalletId = ?", new String[]{String.valueOf(walletId)}, null, null, null);
        while (c.moveToNext()) {
            Expenditure expenditure = readExpenditure(db, c);
            expenditure = RecordsStore.getInstance().storeEntry(expenditure);
            expenditures.add(expenditure);
        }
        c.close();
        return expenditures;
    }

    @Override
    public Expenditure findExpenditure(SQLiteDatabase db, Wallet wallet, String name) {
        Expenditure result = null;
        db = EntryDbHelper.ensureOpen(db);
        // Matches the exact Name within the wallet; if several rows match, only the first returned
        // is used. wallet must be non-null.
        Cursor c = db.query(getTableName(), getColumns(), "FK_WalletId = ? and Name = ?", new String[]{String.valueOf(wallet.getId()), name}, null, null, null);
        if (c.moveToFirst()) {
            Expenditure entry = readExpenditure(db, c);
            result = RecordsStore.getInstance().storeEntry(entry);
        }
        c.close();
        return result;
    }

    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        try {
            db = EntryDbHelper.ensureOpen(db);
            BalanceRepository balanceDao = new BalanceRepository();
            WalletStore walletDao = new WalletStore();
            new CurrencyDao();
            boolean isNewEntry = true;
            SyncExpenditure syncExpenditure = (SyncExpenditure) JsonHelper.fromJson(recordJson.json, SyncExpenditure.class);
            Expenditure expenditure = findByUuid(db, syncExpenditure.uuid, null);
            Wallet wallet = walletDao.findByUuid(db, syncExpenditure.walletUuid, null);
            Currency currency = EntryDbHelper.getCurrencyByCode(db, syncExpenditure.currencyCode);
            // Parents are checked before the existing-entry branch, so even a stale record whose
            // wallet UUID or currency code cannot be resolved is reported to the sync manager as
            // ParentNotFound.
            if (!EntryDbHelper.isValidParent(wallet, syncExpenditure.walletUuid) || !EntryDbHelper.isValidParent(currency, syncExpenditure.currencyCode)) {
                SyncResult result = new SyncResult(syncExpenditure, SuccessStatusEnum.ParentNotFound);
                recordJson.syncRecordsManager.addEntryWithError(result);
                return SuccessStatusEnum.ParentNotFound;
            }
            if (expenditure != null) {
                if (expenditure.isOlderThen(syncExpenditure.updatedAt)) {
                    isNewEntry = false;
                } else {
                    return SuccessStatusEnum.Success;
                }
            } else {
                // A new entry takes the sender's UUID and timestamps, so later imports find it by
                // UUID and compare against the sender's times.
                expenditure = new Expenditure(wallet);
                expenditure.setCreatedAt(syncExpenditure.createdAt);
                expenditure.setUpdatedAt(syncExpenditure.updatedAt);
                expenditure.setUuid(syncExpenditure.uuid);
            }
            // Both new and existing entries receive every synced field below, plus the resolved
            // currency.
            expenditure.name = syncExpenditure.name;
            expenditure.icon = syncExpenditure.icon;
            expenditure.color = syncExpenditure.color;
            expenditure.isBudgetPlan = syncExpenditure.isBudgetPlan;
            expenditure.monthPlan = syncExpenditure.monthPlan;
            expenditure.status = syncExpenditure.status;
            expenditure.currency = currency;
            expenditure.expenditureKind = syncExpenditure.expenditureKind;
            expenditure.listPosition = syncExpenditure.listPosition;
            int expenditureId = insertExpenditure(db, expenditure);
            if (expenditureId > 0) {
                Balance existingBalance = balanceDao.calculateBalanceByKind(db, wallet.getId(), ChildKindEnum.Expenditure, expenditure.getId());
                // A balance is created from the sent balanceSum only when none exists yet, so
                // re-importing an existing entry does not replace a balance already present.
                if (existingBalance == null) {
                    Balance newBalance = new Balance(wallet, ChildKindEnum.Expenditure, expenditure, expenditure.getId(), syncExpenditure.balanceSum);
                    balanceDao.insertOrUpdate(db, newBalance);
                    expenditure.balance = newBalance;
                }
                // isNewEntry is false only when an existing older row was overwritten, which lets
                // the sync manager tell inserts from updates.
                FlaggedEntry<Expenditure> flaggedEntry = new FlaggedEntry<Expenditure>(expenditure, isNewEntry);
                recordJson.syncRecordsManager.addExpenditure(flaggedEntry);
                return SuccessStatusEnum.Success;
            } else {
                SyncResult result = new SyncResult(syncExpenditure, SuccessStatusEnum.InsertOrUpdateError);
                recordJson.syncRecordsManager.addEntryWithError(result);
                return SuccessStatusEnum.InsertOrUpdateError;
            }
        } catch (Exception e) {
            FileLogger.logException(e);
            return SuccessStatusEnum.Error;
        }
    }

    /**
     * Deletes every label link of this expenditure and re-adds one per label in bindLabels, so
     * after each save the stored links mirror that list; an empty list leaves the expenditure with
     * no links.
     */
    private void bindLabels(SQLiteDatabase db, Expenditure expenditure) {
        labelBindings.deleteByKind(db, expenditure.wallet.getId(), expenditure.getId(), LabelKindEnum.Expenditure);
        for (Label label : expenditure.bindLabels) {
            labelBindings.addLink(db, expenditure.wallet.getId(), label.getId(), expenditure.getId(), LabelKindEnum.Expenditure);
        }
    }
}
