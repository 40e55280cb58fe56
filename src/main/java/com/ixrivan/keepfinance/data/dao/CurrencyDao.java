/*
 * Maps Currency objects to rows of the "Currency" SQLite table and back, and turns them into JSON
 * records for synchronization and back again. Each read builds a Currency from one cursor row with
 * readCurrency and passes it through the RecordsStore singleton before returning it. Writes put
 * the five currency-specific columns into ContentValues and hand them to EntryDbHelper.save
 * together with the key column "CurrencyId". exportRecords serialises the rows chosen by
 * EntryDbHelper.queryRecordsUpdatedBetween with readSyncJson. importRecords delegates to
 * EntryDbHelper.syncRecords with this DAO, and importRecord handles a single record.
 * insertDefaultCurrencies seeds a fixed list of currencies.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncCurrency;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * Has no fields, so an instance carries no state between calls; every method takes the database
 * handle as a parameter, and several first replace it with the result of EntryDbHelper.ensureOpen.
 */
public class CurrencyDao implements com.ixrivan.keepfinance.data.dao2.CurrencyDao {

    public CurrencyDao() {
    }

    /**
     * Таблица в БД для хранения данных
     */
    @Override
    public String getTableName() {
        return "Currency";
    }

    /**
     * Возвращает массив полей для запросов SELECT
     */
    public String[] getColumns() {
        // insertOrUpdate does not put the last three columns into its ContentValues; they are read
        // back through EntryDbHelper.readBaseFields and readSyncBaseFields.
        return new String[]{
                "CurrencyId",               //0
                "CurrencyCode",             //1
                "CurrencyNumCode",          //2
                "AndroidStringCode",        //3
                "DefaultCourseToRub",       //4
                "courseNominal",            //5
                "UUID",                     //6
                "CreatedAt",                //7
                "UpdatedAt"};               //8
    }

    public String getCreateTableSql() {
        // Must define every name returned by getColumns and every key used in insertOrUpdate, or
        // queries and saves against this table fail.
        return "create table " + getTableName() + " ("
                + "CurrencyId integer primary key autoincrement, "
                + "CurrencyCode varchar, "
                + "CurrencyNumCode integer, "
                + "AndroidStringCode integer, "
                + "DefaultCourseToRub double, "
                + "courseNominal integer, "
                + "UUID varchar(32), "
                + "CreatedAt datetime, "
                + "UpdatedAt datetime);";
    }

    @Override
    public int insert(SQLiteDatabase database, AbstractEntry entry) {
        return updateCurrency(database, (Currency) entry);
    }

    public int updateCurrency(SQLiteDatabase database, Currency currency) {
        return 0;
    }

    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase database, String uuid, Date date) {
        // The string argument is treated as a UUID, and the date goes to getByUuid, whose query
        // does not use it.
        return getByUuid(database, uuid, date);
    }

    @Override
    public Currency findCurrencyByCode(SQLiteDatabase database, String currencyCode) {
        database = EntryDbHelper.ensureOpen(database);

        // The match is exact; SQLite's default text comparison is case-sensitive, so "usd" does
        // not find "USD". If several rows share a code, only the first one returned is read.
        Cursor cursor = database.query(getTableName(),
                getColumns(),
                "CurrencyCode = ?",
                new String[]{currencyCode},
                null,
                null,
                null);

        Currency currency = null;
        if (cursor.moveToFirst()) {
            currency = readCurrency(database, cursor);
        }

        cursor.close();

        // Returns whatever storeEntry gives back rather than the freshly read object;
        // getCurrencyById, getFirst, getAll and getByUuid follow the same pattern.
        return RecordsStore.getInstance().storeEntry(currency);
    }

    @Override
    public int update(SQLiteDatabase database, AbstractEntry entry) {
        // Goes to insertOrUpdate, so EntryDbHelper.save decides whether to insert or update.
        return insertOrUpdate(database, (Currency) entry);
    }

    //region простые операции добавления/удаления/обновления

    /**
     * Добавление или обновление записи
     *
     * @param currency Валюта
     */
    public int insertOrUpdate(SQLiteDatabase database, Currency currency) {
        database = EntryDbHelper.ensureOpen(database);

        // Only the currency-specific values are set here; the id, UUID and timestamps are left to
        // save, which receives the whole object.
        ContentValues cv = new ContentValues();
        cv.put("CurrencyCode", currency.currencyCode);
        cv.put("CurrencyNumCode", currency.currencyNumCode);
        cv.put("AndroidStringCode", currency.currencyAndroidStringCode);
        cv.put("DefaultCourseToRub", currency.defaultCourseToRub);
        cv.put("courseNominal", currency.courseNominal);

        // The returned count is what importRecord checks: above 0 means success.
        return EntryDbHelper.save(currency, cv, getTableName(), "CurrencyId", database);
    }
    //endregion

    //region методы чтения "get" и "find..."

    public Currency getCurrencyById(SQLiteDatabase database, int id) {
        database = EntryDbHelper.ensureOpen(database);

        Cursor cursor = database.query(getTableName(),
                getColumns(),
                "CurrencyId = ?",
                new String[]{String.valueOf(id)},
                null,
                null,
                null);

        Currency currency = null;
        if (cursor.moveToFirst()) {
            currency = readCurrency(database, cursor);
        }

        cursor.close();

        return RecordsStore.getInstance().storeEntry(currency);
    }

    public Currency getFirst(SQLiteDatabase database) {
        database = EntryDbHelper.ensureOpen(database);

        // There is no selection and no ORDER BY, so "first" is whichever row SQLite returns first.
        // An empty table leaves currency null.
        Cursor cursor = database.query(getTableName(),
                getColumns(),
                null,
                null,
                null,
                null,
                null);

        Currency currency = null;
        if (cursor.moveToFirst()) {
            currency = readCurrency(database, cursor);
        }

        cursor.close();

        return RecordsStore.getInstance().storeEntry(currency);
    }

    /**
     * @param cursor Курсор в его текущей позиции
     */
    public Currency readCurrency(SQLiteDatabase database, Cursor cursor) {
        // Columns are found by name, so the cursor must come from a query that includes them;
        // every query in this class uses getColumns().
        int id = cursor.getInt(cursor.getColumnIndex("CurrencyId"));
        String currencyCode = cursor.getString(cursor.getColumnIndex("CurrencyCode"));
        int currencyNumCode = cursor.getInt(cursor.getColumnIndex("CurrencyNumCode"));
        int androidStringCode = cursor.getInt(cursor.getColumnIndex("AndroidStringCode"));
        int coursNominal = cursor.getInt(cursor.getColumnIndex("courseNominal"));
        double defaultCourseToRub = cursor.getDouble(cursor.getColumnIndex("DefaultCourseToRub"));

        // The constructor takes the rate before the string code, which is not the column order, so
        // keep the arguments in step with it.
        Currency result = new Currency(id, currencyCode, currencyNumCode, defaultCourseToRub, androidStringCode, coursNominal);
        EntryDbHelper.readBaseFields(result, cursor);

        return result;
    }

    @Override
    public AbstractEntry getById(SQLiteDatabase database, int id) {
        return getCurrencyById(database, id);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase database) {
        // Returns the same row as getFirst.
        return getFirst(database);
    }

    /**
     * @return Возвращает все валюты из таблицы
     */
    @Override
    public ArrayList<Currency> getAll(SQLiteDatabase database) {
        database = EntryDbHelper.ensureOpen(database);
        ArrayList<Currency> result = new ArrayList<>();

        Cursor cursor = database.query(getTableName(), getColumns(), null, null, null, null, null);
        // A new cursor sits before the first row, so moveToNext visits every row; an empty table
        // gives an empty list, not null.
        while (cursor.moveToNext()) {
            Currency currency = readCurrency(database, cursor);
            currency = RecordsStore.getInstance().storeEntry(currency);
            result.add(currency);
        }
        cursor.close();

        return result;
    }

    @Override
    public ArrayList<Currency> getAllByOwner(SQLiteDatabase database, int ownerId) {
        // ownerId plays no part, and every currency is returned.
        return getAll(database);
    }

    //endregion

    //region Импорт

    @Override
    public RecordsJson exportRecords(SQLiteDatabase database, int ownerId, ArrayList ids, Date syncTime, Date lastUpdatedAt) {
        // This method does not call ensureOpen, so the handle is passed on as given. The two null
        // arguments are the slots that CustomBalanceAccountDao fills with an owner column.
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(database, getColumns(), getTableName(), null, null,
                ownerId, ids, syncTime, lastUpdatedAt);
        ArrayList<RecordJson> recordJsons = new ArrayList<>();
        while (cursor.moveToNext()) {
            String json = readSyncJson(database, cursor);
            // Each record is tagged with the table name next to its JSON.
            RecordJson recordJson = new RecordJson(getTableName(), json);
            recordJsons.add(recordJson);
        }

        cursor.close();

        RecordsJson data = new RecordsJson();
        data.recordJsons = recordJsons;
        return data;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase database, RecordsJson recordsJson) {
        return EntryDbHelper.syncRecords(database, recordsJson, this);
    }

    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase database, RecordJson recordJson) {
        try {
            database = EntryDbHelper.ensureOpen(database);

            // Malformed JSON or a failed cast throws, and the catch below turns it into Error.
            SyncCurrency syncCurrency = (SyncCurrency) JsonHelper.fromJson(recordJson.json, SyncCurrency.class);
            Currency fromDb = getByUuid(database, syncCurrency.uuid, null);

            Currency currencyToSave;
            if (fromDb != null) {
                // The incoming values are applied only when isOlderThen reports that the local row
                // predates the incoming updatedAt. Otherwise it returns Success without writing,
                // so importing the same record twice changes nothing the second time.
                if (fromDb.isOlderThen(syncCurrency.updatedAt)) {
                    currencyToSave = fromDb;
                } else
                    return SuccessStatusEnum.Success;
            } else {
                // A new row takes its UUID and timestamps from the incoming record, so a later
                // import of that UUID finds it through getByUuid.
                currencyToSave = new Currency();
                currencyToSave.setCreatedAt(syncCurrency.createdAt);
                currencyToSave.setUpdatedAt(syncCurrency.updatedAt);
                currencyToSave.setUuid(syncCurrency.uuid);
            }

            // Both branches copy the same five fields, so new and updated rows end up with
            // identical data.
            currencyToSave.currencyCode = syncCurrency.currencyCode;
            currencyToSave.currencyNumCode = syncCurrency.currencyNumCode;
            currencyToSave.currencyAndroidStringCode = syncCurrency.currencyAndroidStringCode;
            currencyToSave.courseNominal = syncCurrency.courseNominal;
            currencyToSave.defaultCourseToRub = syncCurrency.defaultCourseToRub;

            // Zero affected rows is reported as InsertOrUpdateError rather than thrown.
            int rowsAffected = insertOrUpdate(database, currencyToSave);
            if (rowsAffected > 0) {
                return SuccessStatusEnum.Success;
            } else {
                return SuccessStatusEnum.InsertOrUpdateError;
            }
        } catch (Exception e) {
            // Any exception is logged and reported as Error, so the caller only sees the status.
            FileLogger.logException(e);
            return SuccessStatusEnum.Error;
        }
    }

    public Currency getByUuid(SQLiteDatabase database, String uuid, Date lastEntryTime) {
        // Only the UUID selects the row; lastEntryTime is not passed to the query.
        Cursor cursor = EntryDbHelper.queryByUuid(database, getTableName(), getColumns(), uuid);

        Currency result = null;
        if (cursor.moveToFirst()) {
            result = readCurrency(database, cursor);

            result = RecordsStore.getInstance().storeEntry(result);
        }
        cursor.close();

        return result;
    }

    /**
     * Reads the same columns as readCurrency but fills a SyncCurrency, which also carries the
     * local id. importRecord reads these same five fields back, so the two must stay in step.
     */
    public String readSyncJson(SQLiteDatabase database, Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("CurrencyId"));
        String currencyCode = cursor.getString(cursor.getColumnIndex("CurrencyCode"));
        int currencyNumCode = cursor.getInt(cursor.getColumnIndex("CurrencyNumCode"));
        int androidStringCode = cursor.getInt(cursor.getColumnIndex("AndroidStringCode"));
        int coursNominal = cursor.getInt(cursor.getColumnIndex("courseNominal"));
        double defaultCourseToRub = cursor.getDouble(cursor.getColumnIndex("DefaultCourseToRub"));


        SyncCurrency syncCurrency = new SyncCurrency();
        syncCurrency.id = id;
        syncCurrency.currencyCode = currencyCode;
        syncCurrency.currencyNumCode = currencyNumCode;
        syncCurrency.currencyAndroidStringCode = androidStringCode;
        syncCurrency.courseNominal = coursNominal;
        syncCurrency.defaultCourseToRub = defaultCourseToRub;

        // Copies the base columns into the sync object before serialisation.
        EntryDbHelper.readSyncBaseFields(syncCurrency, cursor);

        return JsonHelper.toJson(syncCurrency);
    }

    //endregion

    //region Вспомогательные функции

    public void insertDefaultCurrencies(SQLiteDatabase database, String currencyCodeForInsertAnyway) {
        // Валюты по умолчанию с курсом к рублю
        ArrayList<Currency> currencies = new ArrayList<>();
        // The list is rebuilt on every call, so removing an item below does not affect later
        // calls.
        currencies.add(new Currency("USD", 840, 67.7519, 10, 1));
        currencies.add(new Currency("EUR", 978, 79.1749, 11, 1));
        currencies.add(new Currency("GBP", 826, 89.0395, 3, 1));
        currencies.add(new Currency("AUD", 36, 48.8288, 1, 1));
        currencies.add(new Currency("AZN", 944, 39.9363, 2, 1));
        currencies.add(new Currency("AMD", 51, 13.9839, 4, 100));
        currencies.add(new Currency("BYN", 933, 31.9358, 5, 1));
        currencies.add(new Currency("BGN", 975, 40.4803, 6, 1));
        currencies.add(new Currency("BRL", 986, 17.1180, 7, 1));
        currencies.add(new Currency("HUF", 348, 20.4598, 8, 100));
        currencies.add(new Currency("DKK", 208, 84.7288, 9, 10));
        currencies.add(new Currency("INR", 356, 86.8765, 12, 100));
        currencies.add(new Currency("KZT", 398, 18.0507, 13, 100));
        currencies.add(new Currency("CAD", 124, 41.7935, 14, 1));
        currencies.add(new Currency("KGS", 417, 82.5167, 15, 100));
        currencies.add(new Currency("CNY", 156, 81.6468, 16, 10));
        currencies.add(new Currency("MDL", 498, 30.7149, 17, 10));
        currencies.add(new Currency("NOK", 578, 67.4114, 18, 10));
        currencies.add(new Currency("PLN", 985, 15.0880, 19, 1));
        currencies.add(new Currency("RUB", 810, 1, 0, 1));
        currencies.add(new Currency("RON", 946, 13.8564, 20, 1));
        currencies.add(new Currency("XDR", 960, 77.4334, 21, 1));
        currencies.add(new Currency("SGD", 702, 40.5102, 22, 1));
        currencies.add(new Currency("TJS", 972, 63.6076, 23, 10));
        currencies.add(new Currency("TRY", 949, 15.7505, 24, 1));
        currencies.add(new Currency("TMT", 934, 16.0452, 25, 1));
        currencies.add(new Currency("UZS", 860, 14.6763, 26, 1000));
        currencies.add(new Currency("UAH", 980, 23.1290, 27, 10));
        currencies.add(new Currency("CZK", 203, 23.8520, 28, 10));
        currencies.add(new Currency("SEK", 752, 64.8479, 29, 10));
        currencies.add(new Currency("CHF", 756, 57.7625, 30, 1));
        currencies.add(new Currency("ZAR", 710, 43.5411, 31, 10));
        currencies.add(new Currency("KRW", 410, 50.1344, 32, 1000));
        currencies.add(new Currency("JPY", 392, 50.1679, 33, 100));

        // A null or empty code (as judged by StringHelper.isEmpty) skips the reordering, and the
        // list is saved in declaration order.
        if (!StringHelper.isEmpty(currencyCodeForInsertAnyway)) {
            Currency selectedCurrency = null;
            for (Currency currency : currencies) {
                // equals is case-sensitive: "EUR" matches, but "eur" matches nothing and the list
                // stays in its original order.
                if (currency.currencyCode.equals(currencyCodeForInsertAnyway)) {
                    selectedCurrency = currency;
                    break;
                }
            }

            if (selectedCurrency != null) {
                // Removing the chosen currency before saving it first keeps the loop below from
                // saving it a second time. For "EUR", EUR is written first, then USD, GBP and the
                // rest.
                currencies.remove(selectedCurrency);
                insertOrUpdate(database, selectedCurrency);
            }
        }

        for (Currency currency : currencies) {
            insertOrUpdate(database, currency);
        }
    }


    //endregion
}
