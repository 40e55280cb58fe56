/*
 * Maps credit card purchase periods between SQLite rows, domain objects and sync JSON. Loading
 * runs through getPeriodsByCardId or loadByUuid: each row is read by readPeriod, swapped for the
 * instance kept by the RecordsStore cache via storeEntry, and given its return payments through a
 * CreditCardReturnPaymentDao. loadPurchasePeriods sets the shared parentCard field while it loads
 * one card, so readPeriod links each period to that card object instead of looking the card up in
 * the cache. Because that field is instance state, one DAO instance should not run two loads at
 * once. Export turns rows updated within a date range into RecordJson items, and import parses one
 * item, resolves its card by UUID and writes it only when the incoming copy is newer.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao2.CreditCardEntryDao;
import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.CreditCard;
import com.ixrivan.keepfinance.data.domain.CreditCardPurchasePeriod;
import com.ixrivan.keepfinance.data.domain.enums.CreditCardPurchaseKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncCreditCardPurchasePeriod;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * Implements the CreditCardEntryDao contract for the CreditCardPurchasePeriod table, with the
 * table and column names written out as literals in every method.
 */
public class CreditCardPurchasePeriodDao implements CreditCardEntryDao {

    /**
     * Created once in the constructor and reused for every period read, so its own parent-period
     * state belongs to this DAO alone.
     */
    private CreditCardReturnPaymentDao returnPaymentDao;

    // Card whose periods are being loaded; used instead of a cache lookup while set.
    private CreditCard parentCard;


    public CreditCardPurchasePeriodDao() {
        returnPaymentDao = new CreditCardReturnPaymentDao();
    }

    @Override
    public String getTableName() {
        return "CreditCardPurchasePeriod";
    }

    @Override
    public int insert(SQLiteDatabase db, AbstractEntry entry) {
        return updatePeriod(db, (CreditCardPurchasePeriod) entry);
    }

    @Override
    public int update(SQLiteDatabase db, AbstractEntry entry) {
        return savePeriod(db, (CreditCardPurchasePeriod) entry);
    }

    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase db, String uuid, Date updatedAt) {
        return loadByUuid(db, uuid, updatedAt);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase db) {
        return newPeriod(db);
    }

    @Override
    public AbstractEntry getById(SQLiteDatabase db, int id) {
        return getPeriodById(db, id);
    }

    /**
     * Dates are stored as text produced by DateHelper.formatDateTime and read back with
     * parseDateTime. PeriodKind holds the enum ordinal, so reordering CreditCardPurchaseKindEnum
     * would change the meaning of rows already stored. The MinPayMonthDay column maps to the
     * minPurchaseMonthDay field.
     */
    public String getCreateTableSql() {
        return "create table CreditCardPurchasePeriod"
                + " ("
                + "CreditCardPurchasePeriodId integer primary key autoincrement, "
                + "FK_CreditCardId integer not null, "
                + "StartedAt date, "
                + "EndAt date, "
                + "GracePeriodEndAt date, "
                + "NextMinPayAt date, "
                + "MinPayMonthDay int, "
                + "IsClosed boolean, "
                + "PeriodKind integer, "
                + "TotalSpent double, "
                + "TotalReturned double, "
                + "UUID varchar(32), "
                + "CreatedAt datetime, "
                + "UpdatedAt datetime, "
                + " FOREIGN KEY (FK_CreditCardId"
                + ") REFERENCES CreditCard"
                + "(CreditCardId)"
                + ");";
    }


    public CreditCardPurchasePeriod getPeriodById(SQLiteDatabase db, int id) {
        return null;
    }

    /**
     * Builds ContentValues from the period's fields and hands them, with the table and key column
     * names, to EntryDbHelper.save. importRecord treats a returned id above zero as success. The
     * UUID and timestamp columns are not put into these values.
     */
    public int savePeriod(SQLiteDatabase db, CreditCardPurchasePeriod period) {
        db = EntryDbHelper.ensureOpen(db);
        ContentValues values = new ContentValues();
        // The period must already have a card: a null creditCard throws here, before anything is
        // written.
        values.put("FK_CreditCardId", period.creditCard.getId());
        values.put("StartedAt", DateHelper.formatDateTime(period.startedAt));
        values.put("EndAt", DateHelper.formatDateTime(period.endAt));
        values.put("GracePeriodEndAt", DateHelper.formatDateTime(period.gracePeriodEndAt));
        values.put("NextMinPayAt", DateHelper.formatDateTime(period.nextMinPayAt));
        values.put("MinPayMonthDay", period.minPurchaseMonthDay);
        // The boolean is stored as an integer, and readPeriod reads it back as closed for any
        // value above zero.
        values.put("IsClosed", period.isClosed);
        // The ordinal is written here, and readPeriod turns it back into a constant with
        // values()[kindInt]. For example, the second constant is stored as 1.
        values.put("PeriodKind", period.creditCardPurchaseKind.ordinal());
        values.put("TotalSpent", period.totalSpent);
        values.put("TotalReturned", period.totalReturned);

        return EntryDbHelper.save(period, values, "CreditCardPurchasePeriod", "CreditCardPurchasePeriodId", db);
    }

    /**
     * Returns every period whose FK_CreditCardId matches, in the order the query returns them. For
     * card id 5 the selection argument is "5". When no rows match, the result is an empty list,
     * not null.
     */
    public ArrayList<CreditCardPurchasePeriod> getPeriodsByCardId(SQLiteDatabase db, int creditCardId) {
        db = EntryDbHelper.ensureOpen(db);
        String where = "FK_CreditCardId = ?";
        ArrayList<CreditCardPurchasePeriod> periods = new ArrayList<>();
        CreditCardPurchasePeriod period;
        Cursor cursor = db.query("CreditCardPurchasePeriod", getColumns(), where, new String[]{String.valueOf(creditCardId)}, null, null, null);
        while (cursor.moveToNext()) {
            period = readPeriod(db, cursor);
            // The object storeEntry returns replaces the freshly read one, so callers get the
            // instance the store keeps for that entry.
            period = RecordsStore.getInstance().storeEntry(period);
            periods.add(period);
        }

        cursor.close();
        return periods;
    }

    /**
     * Reads one row at the cursor's current position. Every column is found by name, so the order
     * in getColumns does not matter, but each name used here must be in that projection. Nested
     * reads use db, which is why it is passed through ensureOpen first.
     */
    public CreditCardPurchasePeriod readPeriod(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        int id = cursor.getInt(cursor.getColumnIndex("CreditCardPurchasePeriodId"));
        int cardId = cursor.getInt(cursor.getColumnIndex("FK_CreditCardId"));

        Date startedAt = DateHelper.parseDateTime(cursor
                .getString(cursor
                        .getColumnIndex("StartedAt")));
        Date endAt = DateHelper.parseDateTime(cursor
                .getString(cursor
                        .getColumnIndex("EndAt")));
        Date gracePeriodEndAt = DateHelper.parseDateTime(cursor
                .getString(cursor
                        .getColumnIndex("GracePeriodEndAt")));

        Date nextMinPayAt = DateHelper.parseDateTime(cursor
                .getString(cursor
                        .getColumnIndex("NextMinPayAt")));

        int minPayMonthDay = cursor.getInt(cursor
                .getColumnIndex("MinPayMonthDay"));

        boolean isClosed = (cursor.getInt(cursor
                .getColumnIndex("IsClosed")) > 0);

        int kindInt = cursor.getInt(cursor.getColumnIndex("PeriodKind"));
        double totalSpent =
                cursor.getDouble(cursor.getColumnIndex("TotalSpent"));
        double totalReturned =
                cursor.getDouble(cursor.getColumnIndex("TotalReturned"));
        RecordsStore recordsStore = RecordsStore.getInstance();
        CreditCard creditCard;
        // During loadPurchasePeriods, parentCard is the card being filled and is linked directly.
        // Otherwise, such as when reached from loadByUuid, the card is looked up in the
        // RecordsStore cache by its id.
        if (parentCard == null)
            creditCard = recordsStore.findCached(cardId, CreditCard.class);
        else
            creditCard = parentCard;
        CreditCardPurchasePeriod result = new CreditCardPurchasePeriod(id, creditCard);

        // The shared base fields are filled from the same cursor row before the period-specific
        // values are assigned.
        EntryDbHelper.readBaseFields(result, cursor);

        result.startedAt = startedAt;
        result.endAt = endAt;
        result.gracePeriodEndAt = gracePeriodEndAt;
        result.nextMinPayAt = nextMinPayAt;
        result.minPurchaseMonthDay = minPayMonthDay;
        result.isClosed = isClosed;
        // Maps the stored ordinal back to a constant. For example, kindInt 0 gives the first
        // constant of CreditCardPurchaseKindEnum. A value outside the enum's range throws
        // ArrayIndexOutOfBoundsException, which importRecord and exportRecords do not catch here.
        result.creditCardPurchaseKind = CreditCardPurchaseKindEnum.values()[kindInt];
        result.totalSpent = totalSpent;
        result.totalReturned = totalReturned;
        // This runs after the period has its id, because the payment DAO queries by period.getId()
        // and links each payment to this object.
        returnPaymentDao.loadReturnPayments(db, result);
        return result;
    }

    /**
     * The projection shared by the card query, the export query and the UUID lookup. Both
     * readPeriod and readRecordJson read each of these columns by name.
     */
    public String[] getColumns() {
        String[] result = {
                "CreditCardPurchasePeriodId",
                "FK_CreditCardId",
                "StartedAt",
                "EndAt",
                "GracePeriodEndAt",
                "MinPayMonthDay",
                "IsClosed",
                "PeriodKind",
                "TotalSpent",
                "TotalReturned",
                "NextMinPayAt",
                "UUID",
                "CreatedAt",
                "UpdatedAt",
        };
        return result;
    }

    /**
     * Row selection for the date range and owner is left to
     * EntryDbHelper.queryRecordsUpdatedBetween, with FK_CreditCardId as the owner column and
     * localId as its value. Each row becomes one JSON item tagged with this table's name. An empty
     * cursor yields a RecordsJson with an empty list.
     */
    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int localId, ArrayList exportRowsList, Date minDate, Date maxDate) {
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(db, getColumns(), "CreditCardPurchasePeriod", null,
                "FK_CreditCardId", localId, exportRowsList, minDate, maxDate);
        ArrayList<RecordJson> recordsList = new ArrayList<>();
        while (cursor.moveToNext()) {
            String json = readRecordJson(db, cursor);
            RecordJson record = new RecordJson("CreditCardPurchasePeriod", json);
            recordsList.add(record);
        }
        cursor.close();
        RecordsJson result = new RecordsJson();
        result.recordJsons = recordsList;
        return result;
    }

    /**
     * Passes the whole batch and this DAO to EntryDbHelper.syncRecords and returns its status.
     */
    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson records) {
        return EntryDbHelper.syncRecords(db, records, this);
    }

    /**
     * Applies one incoming period. It returns ParentNotFound when the card cannot be resolved,
     * Success when the local copy is not older, and InsertOrUpdateError when the save returns no
     * id. Any exception is logged and reported as Error.
     */
    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        try {
            db = EntryDbHelper.ensureOpen(db);
            CreditCardDao creditCardDao = new CreditCardDao();
            CreditCardPurchasePeriod existRecord;
            SyncCreditCardPurchasePeriod syncRecord = (SyncCreditCardPurchasePeriod) JsonHelper.fromJson(recordJson.json, SyncCreditCardPurchasePeriod.class);
            // Looks for a local copy by the same UUID. Going through loadByUuid also loads that
            // copy's return payments and places it in the cache.
            existRecord = loadByUuid(db, syncRecord.uuid, null);
            CreditCard creditCard = creditCardDao.findByUuid(db, syncRecord.creditCardUuid, null);
            // The period cannot be stored without its card, so the record is added to the sync
            // manager's error list and nothing is written.
            if (!EntryDbHelper.isValidParent(creditCard, syncRecord.creditCardUuid)) {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncRecord, SuccessStatusEnum.ParentNotFound));
                return SuccessStatusEnum.ParentNotFound;
            }
            // A new record takes its UUID and timestamps from the incoming data. An existing one
            // is overwritten only when isOlderThen reports it older than the incoming updatedAt,
            // so importing the same record again writes nothing and returns Success.
            if (existRecord == null) {
                existRecord = new CreditCardPurchasePeriod(creditCard);
                existRecord.setCreatedAt(syncRecord.createdAt);
                existRecord.setUpdatedAt(syncRecord.updatedAt);
                existRecord.setUuid(syncRecord.uuid);
            } else if (!existRecord.isOlderThen(syncRecord.updatedAt)) {
                return SuccessStatusEnum.Success;
            }

            // The card is reassigned even for an existing record, so a period whose incoming card
            // UUID differs moves to that card.
            existRecord.creditCard = creditCard;
            existRecord.startedAt = syncRecord.startedAt;
            existRecord.endAt = syncRecord.endAt;
            existRecord.gracePeriodEndAt = syncRecord.gracePeriodEndAt;
            existRecord.nextMinPayAt = syncRecord.nextMinPayAt;
            existRecord.minPurchaseMonthDay = syncRecord.minPurchaseMonthDay;
            existRecord.isClosed = syncRecord.isClosed;
            existRecord.creditCardPurchaseKind = syncRecord.creditCardPurchaseKind;
            int id = savePeriod(db, existRecord);
            if (id > 0) {
                return SuccessStatusEnum.Success;
            } else {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncRecord, SuccessStatusEnum.InsertOrUpdateError));
                return SuccessStatusEnum.InsertOrUpdateError;
            }
        } catch (Exception exception) {
            FileLogger.logException(exception);
            return SuccessStatusEnum.Error;
        }
    }

    /**
     * Returns the first row with this UUID, read through readPeriod and swapped for the cached
     * instance, or null when no row matches. parentCard is null on this path, so the card comes
     * from the RecordsStore cache.
     */
    public CreditCardPurchasePeriod loadByUuid(SQLiteDatabase db, String uuid, Date updatedAt) {
        CreditCardPurchasePeriod result = null;
        Cursor cursor = EntryDbHelper.queryByUuid(db, "CreditCardPurchasePeriod", getColumns(), uuid);
        if (cursor.moveToFirst()) {
            result = readPeriod(db, cursor);
            result = RecordsStore.getInstance().storeEntry(result);
        }
        cursor.close();
        return result;
    }


    /**
     * Reads the same columns as readPeriod but fills a SyncCreditCardPurchasePeriod instead. It
     * does not load return payments or touch the cache. Local ids are kept, and the card's UUID is
     * added because importRecord resolves the parent by creditCardUuid.
     */
    public String readRecordJson(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        int id = cursor.getInt(cursor.getColumnIndex("CreditCardPurchasePeriodId"));
        int cardId = cursor.getInt(cursor.getColumnIndex("FK_CreditCardId"));

        Date startedAt = DateHelper.parseDateTime(cursor
                .getString(cursor
                        .getColumnIndex("StartedAt")));
        Date endAt = DateHelper.parseDateTime(cursor
                .getString(cursor
                        .getColumnIndex("EndAt")));
        Date gracePeriodEndAt = DateHelper.parseDateTime(cursor
                .getString(cursor
                        .getColumnIndex("GracePeriodEndAt")));

        Date nextMinPayAt = DateHelper.parseDateTime(cursor
                .getString(cursor
                        .getColumnIndex("NextMinPayAt")));

        int minPayMonthDay = cursor.getInt(cursor
                .getColumnIndex("MinPayMonthDay"));

        boolean isClosed = (cursor.getInt(cursor
                .getColumnIndex("IsClosed")) > 0);

        int kindInt = cursor.getInt(cursor.getColumnIndex("PeriodKind"));
        double totalSpent =
                cursor.getDouble(cursor.getColumnIndex("TotalSpent"));
        double totalReturned =
                cursor.getDouble(cursor.getColumnIndex("TotalReturned"));
        SyncCreditCardPurchasePeriod result = new SyncCreditCardPurchasePeriod();
        result.id = id;
        result.creditCardId = cardId;
        result.startedAt = startedAt;
        result.endAt = endAt;
        result.gracePeriodEndAt = gracePeriodEndAt;
        result.nextMinPayAt = nextMinPayAt;
        result.minPurchaseMonthDay = minPayMonthDay;
        result.isClosed = isClosed;
        result.creditCardPurchaseKind = CreditCardPurchaseKindEnum.values()[kindInt];
        result.totalSpent = totalSpent;
        result.totalReturned = totalReturned;

        EntryDbHelper.readSyncBaseFields(result, cursor);
        result.creditCardUuid = EntryDbHelper.findUuid(db, "CreditCard", "CreditCardId", cardId);
        return JsonHelper.toJson(result);
    }

    /**
     * parentCard is set only for the length of this one load and cleared afterwards, so later
     * readPeriod calls go back to cache lookups.
     */
    public void loadPurchasePeriods(SQLiteDatabase db, CreditCard creditCard) {
        parentCard = creditCard;
        creditCard.setPurchasePeriods(getPeriodsByCardId(db, creditCard.getId()));
        parentCard = null;
    }

    public CreditCardPurchasePeriod newPeriod(SQLiteDatabase db) {
        return null;
    }

    public int updatePeriod(SQLiteDatabase db, CreditCardPurchasePeriod period) {
        int id = 0;
        return id;
    }

    @Override
    public ArrayList<CreditCardPurchasePeriod> getAll(SQLiteDatabase db) {
        return null;
    }

    @Override
    public ArrayList<CreditCardPurchasePeriod> getAllByOwner(SQLiteDatabase db, int parentId) {
        return null;
    }

}
