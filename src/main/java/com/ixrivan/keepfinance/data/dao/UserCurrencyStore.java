/*
 * Persists UserCurrency rows, each a pair of currencies plus a rate, and exposes them through the
 * generic SimpleDao interface, whose methods forward to the named helpers here. Reads run a query
 * and turn each cursor row into a UserCurrency in readCurrency, which resolves both currency ids
 * through the RecordsStore singleton. The object is then handed to RecordsStore.storeEntry, and
 * the instance it returns is the one used. Writes build ContentValues and leave the row write to
 * EntryDbHelper.save, and sync export and import also go through EntryDbHelper.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao2.SimpleDao;
import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.UserCurrency;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;

import java.util.ArrayList;
import java.util.Date;

public class UserCurrencyStore implements SimpleDao {

    @Override
    public int insert(SQLiteDatabase db, AbstractEntry record) {
        return deleteCurrency(db, (UserCurrency)record);
    }

    @Override
    public int update(SQLiteDatabase db, AbstractEntry record) {
        // The cast assumes the entry is a UserCurrency; any other AbstractEntry subtype throws
        // ClassCastException here.
        return saveCurrency(db, (UserCurrency) record);
    }

    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase db, String uuid, Date updatedAt) {
        // The interface's name argument is used as a UUID; updatedAt is passed on, but findByUuid
        // does not use it.
        return findByUuid(db, uuid, updatedAt);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase db) {
        return loadFirstCurrency(db);
    }

    @Override
    public AbstractEntry getById(SQLiteDatabase db, int id) {
        return loadCurrency(db, id);
    }

    @Override
    public String getTableName() {
        return "UserCurrency";
    }

    public String getCreateTableSql(){
        // Both foreign keys point at Currency.CurrencyId, so each row links a source currency and
        // a target currency; UUID is capped at 32 characters.
        return  "create table UserCurrency (UserCurrencyId integer primary key autoincrement, FK_CurrencyFromId integer, FK_CurrencyToId integer, Rate double, UUID varchar(32), CreatedAt datetime, UpdatedAt datetime,  FOREIGN KEY (FK_CurrencyFromId) REFERENCES Currency(CurrencyId) FOREIGN KEY (FK_CurrencyToId) REFERENCES Currency(CurrencyId));";
    }

    public int saveCurrency(SQLiteDatabase db, UserCurrency userCurrency){
        db = EntryDbHelper.ensureOpen(db);

        ContentValues values = new ContentValues();
        // currencyFrom and currencyTo must be non-null, since their ids are read directly. Only
        // the three domain columns go into values, and the id column name is handed to
        // EntryDbHelper.save.
        values.put("FK_CurrencyFromId", userCurrency.currencyFrom.getId());
        values.put("FK_CurrencyToId", userCurrency.currencyTo.getId());
        values.put("Rate", userCurrency.rate);

        return EntryDbHelper.save(userCurrency, values, "UserCurrency", "UserCurrencyId", db);
    }

    public UserCurrency loadCurrency(SQLiteDatabase db, int id) {
        db = EntryDbHelper.ensureOpen(db);

        UserCurrency result = null;

        String where = "UserCurrencyId = ?";
        String[] parameters = new String[]{String.valueOf(id)};

        Cursor cursor = db.query("UserCurrency", getColumns(), where, parameters, null, null, null);

        // The id is the autoincrement primary key, so at most one row matches. With none, result
        // stays null, and null is what reaches storeEntry.
        if (cursor.moveToFirst())
            result = readCurrency(db, cursor);

        cursor.close();

        RecordsStore store = RecordsStore.getInstance();
        // Callers get the object the store returns.
        result =  store.storeEntry(result);

        return result;
    }

    public UserCurrency readCurrency(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);

        // Columns are looked up by name, so every name read here must be in getColumns, because
        // the cursor holds only the projected columns.
        int id = cursor.getInt(cursor.getColumnIndex("UserCurrencyId"));
        int currencyFromId = cursor.getInt(cursor.getColumnIndex("FK_CurrencyFromId"));
        int currencyToId = cursor.getInt(cursor.getColumnIndex("FK_CurrencyToId"));
        double rate = cursor.getDouble(cursor.getColumnIndex("Rate"));

       RecordsStore store = RecordsStore.getInstance();

       // Both currencies are resolved through RecordsStore before the object is built, so reading
       // one rate also loads its two Currency records.
       UserCurrency  userCurrency = new UserCurrency(id, store.getCurrency(db, currencyFromId), store.getCurrency(db, currencyToId) , rate);

        EntryDbHelper.readBaseFields(userCurrency,cursor);

        return userCurrency;
    }

    public UserCurrency findByUuid(SQLiteDatabase db, String uuid, Date updatedAt) {
        UserCurrency result = null;
        Cursor cursor = EntryDbHelper.queryByUuid(db, getTableName(), getColumns(), uuid);
        // If several rows share a UUID, only the first one returned is used.
        if (cursor.moveToFirst())
        {
            result = readCurrency(db, cursor);
            RecordsStore recordsStore = RecordsStore.getInstance();
            result = recordsStore.storeEntry(result);
        }
        cursor.close();
        return result;
    }

    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int walletId, ArrayList lastDeletedIds, Date syncDateFrom, Date syncDateTo) {
        // Both column arguments are null here, whereas WalletStore and WalletShareStore each name
        // a scoping column.
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(db, getColumns(), getTableName(), null, null,
                walletId, lastDeletedIds, syncDateFrom, syncDateTo);

        ArrayList<RecordJson> list = new ArrayList<>();
        // Each row becomes one RecordJson tagged with this table's name; the cursor is closed
        // after the last row.
        while (cursor.moveToNext()) {
            String jsonString = readSyncCurrency(db, cursor);
            RecordJson recordsJsonItem = new RecordJson(getTableName(), jsonString);
            list.add(recordsJsonItem);
        }
        cursor.close();

        RecordsJson result = new RecordsJson();
        result.recordJsons = list;

        return result;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson recordsJson) {
        // This store is passed in so the helper can call back into its methods.
        return EntryDbHelper.syncRecords(db, recordsJson, this);
    }

    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        return SuccessStatusEnum.Success;
    }

    public UserCurrency loadFirstCurrency(SQLiteDatabase db) {
        return null;
    }

    public String readSyncCurrency(SQLiteDatabase db, Cursor cursor) {
        return null;
    }

    public int deleteCurrency(SQLiteDatabase db, UserCurrency record) {
        return 0;
    }

    @Override
    public ArrayList<UserCurrency> getAll(SQLiteDatabase db) {
        db = EntryDbHelper.ensureOpen(db);

        ArrayList<UserCurrency> currencies = new ArrayList<>();

        // There is no selection, so every row in the table is read, and each one goes through
        // storeEntry before it is added.
        Cursor c = db.query("UserCurrency", getColumns(), null, null, null, null, null);
        while (c.moveToNext()) {
            UserCurrency currency = readCurrency(db, c);

           RecordsStore store = RecordsStore.getInstance();
           currency = store.storeEntry(currency);

           currencies.add(currency);
        }
        c.close();

        return currencies;
    }

    @Override
    public ArrayList<UserCurrency> getAllByOwner(SQLiteDatabase db, int id) {
        // The id is ignored, so any parent gives the same list as getAll.
        return getAll(db);
    }

    public String[] getColumns() {
        // Order does not matter to the readers because they look columns up by name; a new array
        // is built on every call.
        return new String[]{"UserCurrencyId", "FK_CurrencyFromId", "FK_CurrencyToId", "Rate", "UUID", "CreatedAt", "UpdatedAt"};
    }
}
