/*
 * Stores custom balance records in the CustomBalance SQLite table and moves them to and from sync
 * JSON. Writes go through save, which fills ContentValues and hands them to EntryDbHelper.save. On
 * a positive id, save then rewrites the balance's linked account rows through
 * CustomBalanceAccountDao. Reads use readBalance on a positioned cursor, resolving wallet and
 * currency through the shared RecordsStore and then loading the linked accounts, and each lookup
 * passes its result through RecordsStore.storeEntry. Export turns rows into SyncCustomBalance JSON
 * carrying wallet UUIDs and a currency code; import parses that JSON, resolves those references
 * locally and saves only when the local copy is older.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao2.BudgetPlanExpenditureDao;
import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.CustomBalance;
import com.ixrivan.keepfinance.data.domain.CustomBalanceAccount;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.CustomBalanceKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncCustomBalance;
import com.ixrivan.keepfinance.log.FileLogger;

import java.util.ArrayList;
import java.util.Date;

/**
 * Implements the generic DAO interface by routing each interface method to a table-specific
 * method, so callers such as EntryDbHelper.syncRecords, which receives this object, can work
 * through the interface.
 */
public class CustomBalanceTable implements BudgetPlanExpenditureDao {

    /**
     * Handles the link rows between a balance and its included accounts; save and readBalance both
     * depend on it to keep those links in step with the balance.
     */
    private CustomBalanceAccountDao accountTable = new CustomBalanceAccountDao();

    @Override
    public int insert(SQLiteDatabase db, AbstractEntry entry) {
        return updateBalance(db, (CustomBalance) entry);
    }

    /**
     * Routes interface updates to save, which also rewrites the included-account links.
     */
    @Override
    public int update(SQLiteDatabase db, AbstractEntry entry) {
        return save(db, (CustomBalance) entry);
    }

    /**
     * Looks the balance up by UUID, passing the given name as that UUID and no date.
     */
    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase db, String name, Date date) {
        return findByUuid(db, name, date);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase db) {
        return findLatest(db);
    }

    /**
     * Returns null when no row has this id.
     */
    @Override
    public AbstractEntry getById(SQLiteDatabase db, int id) {
        return findById(db, id);
    }

    /**
     * Enums are stored by ordinal, so reordering the constants of ActiveStatusEnum or
     * CustomBalanceKindEnum would change the meaning of rows already stored; readBalance maps them
     * back with values()[n].
     */
    public int save(SQLiteDatabase db, CustomBalance balance) {
        db = EntryDbHelper.ensureOpen(db);
        ContentValues values = new ContentValues();
        values.put("Name", balance.name);
        values.put("FK_WalletId", balance.wallet.getId());
        values.put("FK_CurrencyId", balance.currency.getId());
        values.put("ActiveStatus", balance.status.ordinal());
        values.put("ListPosition", balance.listPosition);
        // SQLite stores these boolean values as integers, and readBalance treats any value above 0
        // as true.
        values.put("AccountInOwnCurrency", balance.isAccountsIsOwnCurrency);
        values.put("Kind", balance.balanceKind.ordinal());
        values.put("IncludedAccountsKind", balance.includedAccountTypes);
        values.put("IsExpanded", balance.isExpanded);
        // The column is set to null when there is no accounts wallet; it reads back as 0, which
        // means "none".
        if (balance.accountsWallet != null) {
            values.put("FK_WalletIdForAccounts", balance.accountsWallet.getId());
        } else {
            values.putNull("FK_WalletIdForAccounts");
        }
        // The included-account links are written only when the save reports a positive id; a zero
        // or negative id returns without touching them, and importRecord treats such an id as a
        // failure.
        int id = EntryDbHelper.save(balance, values, "CustomBalance", "CustomBalanceId", db);
        if (id > 0) {
            saveIncludedAccounts(db, balance);
        }
        return id;
    }

    /**
     * CustomBalanceId is the primary key, so at most one row matches; returns null when none does.
     * Callers get whatever instance RecordsStore.storeEntry returns, not necessarily the object
     * just read.
     */
    public CustomBalance findById(SQLiteDatabase db, int id) {
        db = EntryDbHelper.ensureOpen(db);
        Cursor cursor = db.query("CustomBalance", getColumns(), "CustomBalanceId = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        CustomBalance record = null;
        if (cursor.moveToFirst()) {
            record = readBalance(db, cursor);
            record = RecordsStore.getInstance().storeEntry(record);
        }
        cursor.close();
        return record;
    }

    /**
     * Reads the row the cursor currently points at, so callers must have moved the cursor onto a
     * row first. Columns are fetched by name, so each one must appear in getColumns, or
     * getColumnIndex yields -1 and the read fails.
     */
    public CustomBalance readBalance(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        CustomBalance balance;
        int id = cursor.getInt(cursor.getColumnIndex("CustomBalanceId"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));

        int walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        int currencyId = cursor.getInt(cursor.getColumnIndex("FK_CurrencyId"));
        int activeStatus = cursor.getInt(cursor.getColumnIndex("ActiveStatus"));

        int listPosition = cursor.getInt(cursor.getColumnIndex("ListPosition"));
        int isOwnCurrency = cursor.getInt(cursor.getColumnIndex("AccountInOwnCurrency"));
        int kind = cursor.getInt(cursor.getColumnIndex("Kind"));
        String kindSet = cursor.getString(cursor.getColumnIndex("IncludedAccountsKind"));
        int isExpanded = cursor.getInt(cursor.getColumnIndex("IsExpanded"));

        int accWalletId = cursor.getInt(cursor.getColumnIndex("FK_WalletIdForAccounts"));

        RecordsStore store = RecordsStore.getInstance();
        Wallet wallet = store.getWallet(db, walletId);
        Currency currency = store.getCurrency(db, currencyId);
        // An ordinal outside the enum's range, such as 5 for an enum with three constants, throws
        // ArrayIndexOutOfBoundsException here rather than yielding a default.
        CustomBalanceKindEnum balanceKind = CustomBalanceKindEnum.values()[kind];
        balance = new CustomBalance(id, wallet, name, currency, isOwnCurrency > 0, balanceKind, kindSet, isExpanded > 0);
        balance.status = ActiveStatusEnum.values()[activeStatus];
        balance.listPosition = listPosition;
        if (accWalletId != 0) {
            balance.accountsWallet = store.getWallet(db, accWalletId);
        }
        EntryDbHelper.readBaseFields(balance, cursor);
        // Linked accounts are loaded last, using the id that this row just supplied to the
        // constructor.
        loadIncludedAccounts(db, balance, store);
        return balance;
    }

    @Override
    public ArrayList<CustomBalance> getAllByOwner(SQLiteDatabase db, int ownerId) {
        db = EntryDbHelper.ensureOpen(db);
        ArrayList<CustomBalance> balances = new ArrayList<>();
        Cursor cursor = db.query("CustomBalance", getColumns(), "FK_WalletId = ?",
                new String[]{String.valueOf(ownerId)}, null, null, null);
        while (cursor.moveToNext()) {
            CustomBalance balance = readBalance(db, cursor);
            balance = RecordsStore.getInstance().storeEntry(balance);
            balances.add(balance);
        }
        cursor.close();
        return balances;
    }

    /**
     * Readers look columns up by name, so the order here does not matter, but every column read by
     * readBalance or readRecordJson has to be listed.
     */
    public String[] getColumns() {
        return new String[]{"CustomBalanceId", "Name", "FK_WalletId", "FK_CurrencyId",
                "ActiveStatus",
                "ListPosition", "AccountInOwnCurrency", "Kind",
                "IncludedAccountsKind", "IsExpanded", "FK_WalletIdForAccounts",
                "UUID", "CreatedAt", "UpdatedAt"};
    }

    /**
     * Each row returned by EntryDbHelper.queryRecordsUpdatedBetween is filtered through the
     * FK_WalletId column with the given sync set, wallets and dates. Each such row becomes one
     * RecordJson tagged with the table name. With no matching rows, the result holds an empty
     * list.
     */
    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int syncSetId, ArrayList wallets, Date createdAt, Date updatedAt) {
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(db, getColumns(), "CustomBalance",
                "FK_WalletId", null, syncSetId, wallets, createdAt, updatedAt);
        ArrayList<RecordJson> recordJsons = new ArrayList<>();
        while (cursor.moveToNext()) {
            String json = readRecordJson(db, cursor);
            RecordJson recordJson = new RecordJson("CustomBalance", json);
            recordJsons.add(recordJson);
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
     * Parents are resolved by portable keys: the wallet and the accounts wallet by UUID, the
     * currency by code. If any isValidParent check fails, the record is logged to the sync manager
     * as ParentNotFound and nothing is written. An existing balance is overwritten only when
     * isOlderThen reports it older than the incoming updatedAt; otherwise the local copy is kept
     * and the call still returns Success. A new balance takes its UUID and timestamps from the
     * sync data. Exceptions are logged and return Error without adding a SyncResult.
     */
    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        try {
            db = EntryDbHelper.ensureOpen(db);
            WalletStore walletStore = new WalletStore();
            SyncCustomBalance syncEntry = (SyncCustomBalance) JsonHelper.fromJson(recordJson.json, SyncCustomBalance.class);
            CustomBalance existingEntry = findByUuid(db, syncEntry.uuid, null);
            Wallet wallet = walletStore.findByUuid(db, syncEntry.walletUuid, null);
            Wallet accountsWallet = walletStore.findByUuid(db, syncEntry.accountsWalletUuid, null);
            Currency currency = EntryDbHelper.getCurrencyByCode(db, syncEntry.currencyCode);
            boolean validParents = EntryDbHelper.isValidParent(wallet, syncEntry.walletUuid) &&
                    EntryDbHelper.isValidParent(currency, syncEntry.currencyCode) &&
                    EntryDbHelper.isValidParent(accountsWallet, syncEntry.accountsWalletUuid);
            if (!validParents) {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncEntry, SuccessStatusEnum.ParentNotFound));
                return SuccessStatusEnum.ParentNotFound;
            }
            if (existingEntry != null) {
                if (!existingEntry.isOlderThen(syncEntry.updatedAt)) {
                    return SuccessStatusEnum.Success;
                }
            } else {
                existingEntry = new CustomBalance(wallet, syncEntry.name);
                existingEntry.setCreatedAt(syncEntry.createdAt);
                existingEntry.setUpdatedAt(syncEntry.updatedAt);
                existingEntry.setUuid(syncEntry.uuid);
            }
            // The included-account list is not copied from the sync entry, so save rewrites the
            // links from whatever list the entry already holds.
            existingEntry.wallet = wallet;
            existingEntry.name = syncEntry.name;
            existingEntry.currency = currency;
            existingEntry.status = syncEntry.status;
            existingEntry.listPosition = syncEntry.listPosition;
            existingEntry.isAccountsIsOwnCurrency = syncEntry.isAccountsIsOwnCurrency;
            existingEntry.balanceKind = syncEntry.balanceKind;
            existingEntry.includedAccountTypes = syncEntry.includedAccountTypes;
            existingEntry.isExpanded = syncEntry.isExpanded;
            existingEntry.accountsWallet = accountsWallet;

            int id = save(db, existingEntry);
            if (id > 0) {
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
     * Returns null when no row carries this UUID. Otherwise it returns the first matching row,
     * passed through RecordsStore.storeEntry like the other lookups.
     */
    public CustomBalance findByUuid(SQLiteDatabase db, String uuid, Date walletUpdatedAt) {
        Cursor cursor = EntryDbHelper.queryByUuid(db, "CustomBalance", getColumns(), uuid);
        CustomBalance balance = null;
        if (cursor.moveToFirst()) {
            balance = readBalance(db, cursor);
            balance = RecordsStore.getInstance().storeEntry(balance);
        }
        cursor.close();
        return balance;
    }

    /**
     * Builds the sync form of the row under the cursor. Local ids are carried along, but
     * importRecord resolves parents only through walletUuid, accountsWalletUuid and currencyCode,
     * so those lookups must succeed for the record to import.
     */
    public String readRecordJson(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        SyncCustomBalance balance;
        int id = cursor.getInt(cursor.getColumnIndex("CustomBalanceId"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        int walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        int currencyId = cursor.getInt(cursor.getColumnIndex("FK_CurrencyId"));
        int activeStatus = cursor.getInt(cursor.getColumnIndex("ActiveStatus"));
        int listPosition = cursor.getInt(cursor.getColumnIndex("ListPosition"));
        int isOwnCurrency = cursor.getInt(cursor.getColumnIndex("AccountInOwnCurrency"));
        int kind = cursor.getInt(cursor.getColumnIndex("Kind"));
        String kindSet = cursor.getString(cursor.getColumnIndex("IncludedAccountsKind"));
        int isExpanded = cursor.getInt(cursor.getColumnIndex("IsExpanded"));
        int accountsWalletId = cursor.getInt(cursor.getColumnIndex("FK_WalletIdForAccounts"));

        balance = new SyncCustomBalance();
        balance.id = id;
        balance.name = name;
        balance.walletId = walletId;
        balance.currencyId = currencyId;
        balance.status = ActiveStatusEnum.values()[activeStatus];
        balance.listPosition = listPosition;
        balance.isAccountsIsOwnCurrency = isOwnCurrency > 0;
        balance.balanceKind = CustomBalanceKindEnum.values()[kind];
        balance.includedAccountTypes = kindSet;
        balance.isExpanded = isExpanded > 0;
        balance.accountsWalletId = accountsWalletId;
        EntryDbHelper.readSyncBaseFields(balance, cursor);
        balance.walletUuid = EntryDbHelper.findUuid(db, "Wallet", "WalletId", walletId);
        balance.currencyCode = EntryDbHelper.getCurrencyCode(db, currencyId);
        balance.accountsWalletUuid = EntryDbHelper.findUuid(db, "Wallet", "WalletId", accountsWalletId);
        return JsonHelper.toJson(balance);
    }

    /**
     * This is the same name used in every query here and as the tag on exported RecordJson
     * entries.
     */
    @Override
    public String getTableName() {
        return "CustomBalance";
    }

    @Override
    public ArrayList<CustomBalance> getAll(SQLiteDatabase database) {
        return null;
    }

    public int updateBalance(SQLiteDatabase db, CustomBalance balance) {
        return 0;
    }

    public CustomBalance findLatest(SQLiteDatabase db) {
        return null;
    }


    /**
     * Replaces the balance's included-account list with the link rows stored for its id, so the id
     * must already be set.
     */
    private void loadIncludedAccounts(SQLiteDatabase db, CustomBalance balance, RecordsStore store) {
        balance.setIncludedAccounts(accountTable.getAllByBalance(db, balance.getId()));
    }

    /**
     * Deletes every link for the balance before re-adding, so a null or empty list leaves the
     * balance with no links. Example: accounts with ids 7 and 9 on balance 3 produce two fresh
     * link rows, (7, 3) and (9, 3), whatever link ids the old objects carried.
     */
    private void saveIncludedAccounts(SQLiteDatabase db, CustomBalance balance) {
        accountTable.deleteByBalance(db, balance.getId());
        ArrayList<CustomBalanceAccount> accounts = balance.getIncludedAccounts();
        if (accounts != null) {
            for (CustomBalanceAccount ac : accounts) {
                CustomBalanceAccount customBalanceAccount = new CustomBalanceAccount(ac.getAccountId(), balance.getId());
                accountTable.update(db, customBalanceAccount);
            }
        }
    }

    /**
     * Column names here must match the keys that save writes and the names listed in getColumns.
     * The three foreign keys tie each balance to a currency, an owner wallet and an optional
     * accounts wallet.
     */
    public String getCreateTableSql() {
        return "create table CustomBalance (CustomBalanceId integer primary key autoincrement, "
                + "Name varchar, " +
                "FK_WalletId integer, " + "FK_CurrencyId integer, " +
                "ActiveStatus integer, " +
                "ListPosition integer, " +
                "AccountInOwnCurrency boolean, " +
                "Kind integer, " +
                "IncludedAccountsKind varchar, " +
                "IsExpanded boolean, " +
                "FK_WalletIdForAccounts integer, " +
                "UUID varchar(32), " +
                "CreatedAt datetime, " +
                "UpdatedAt datetime" +
                ", " + " FOREIGN KEY (FK_CurrencyId) REFERENCES Currency(CurrencyId)" +
                " FOREIGN KEY (FK_WalletId) REFERENCES Wallet(WalletId)" +
                " FOREIGN KEY (FK_WalletIdForAccounts) REFERENCES Wallet(WalletId)" +
                ");";
    }
}
