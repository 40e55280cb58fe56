/*
 * Maps credit card return payments, each belonging to one purchase period and optionally to an
 * operation, between SQLite rows, domain objects and sync JSON. Rows are read by readPayment,
 * swapped for the RecordsStore instance via storeEntry, and linked to their operation through
 * RecordsStore.getOperation. The purchase-period DAO calls loadReturnPayments for each period it
 * reads. That method sets the shared parentPeriod field so the payments point at the period being
 * built rather than one found in the cache. Import resolves the period and the operation by UUID
 * and writes only when the incoming copy is newer than the local one.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao2.CreditCardEntryDao;
import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.CreditCardPurchasePeriod;
import com.ixrivan.keepfinance.data.domain.CreditCardReturnPayment;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncCreditCardReturnPayment;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * Implements the CreditCardEntryDao contract for the CreditCardReturnPayment table, using the same
 * literal table and column names in each method.
 */
public class CreditCardReturnPaymentDao implements CreditCardEntryDao {

    // Period whose payments are being loaded; used instead of a cache lookup while set.
    private CreditCardPurchasePeriod parentPeriod;

    public CreditCardReturnPaymentDao() {

    }

    @Override
    public String getTableName() {
        return "CreditCardReturnPayment";
    }

    @Override
    public int insert(SQLiteDatabase db, AbstractEntry entry) {
        return updatePayment(db, (CreditCardReturnPayment) entry);
    }

    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase db, String uuid, Date updatedAt) {
        return loadByUuid(db, uuid, updatedAt);
    }

    @Override
    public AbstractEntry getById(SQLiteDatabase db, int id) {
        return getPaymentById(db, id);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase db) {
        return newPayment(db);
    }

    @Override
    public int update(SQLiteDatabase db, AbstractEntry entry) {
        return savePayment(db, (CreditCardReturnPayment) entry);
    }

    /**
     * FK_CreditCardPeriodId is required, while FK_OperationId may be empty for a payment with no
     * operation. The Calc columns hold the computed total, minimum, percentage and fine sums and
     * the minimum-payment date.
     */
    public String getCreateTableSql() {
        return "create table CreditCardReturnPayment"
                + " ("
                + "CreditCardReturnPaymentId"
                + " integer primary key autoincrement, "
                + "FK_CreditCardPeriodId integer not null, "
                + "FK_OperationId integer, "
                + "CalcMinPurchaseAt Date, "
                + "CalcTotalSum double, "
                + "CalcMinSum double, "
                + "CalcPercentageSum double, "
                + "CalcFineSum double, "
                + "UUID varchar(32), "
                + "CreatedAt datetime, "
                + "UpdatedAt datetime, "
                + " FOREIGN KEY (FK_CreditCardPeriodId"
                + ") REFERENCES CreditCardPurchasePeriod"
                + "(CreditCardPurchasePeriodId)"
                + " FOREIGN KEY (FK_OperationId"
                + ") REFERENCES Operation"
                + "(OperationId)"
                + ");";
    }


    public CreditCardReturnPayment getPaymentById(SQLiteDatabase db, int id) {
        return null;
    }

    /**
     * Builds ContentValues from the payment's fields and hands them to EntryDbHelper.save.
     * importRecord treats a returned id above zero as success. A payment without a period throws
     * on the first put.
     */
    public int savePayment(SQLiteDatabase db, CreditCardReturnPayment payment) {
        ContentValues values = new ContentValues();
        values.put("FK_CreditCardPeriodId", payment.creditCardPurchasePeriod.getId());
        values.put("CalcMinPurchaseAt", DateHelper.formatDateTime(payment.minPurchaseAt));
        values.put("CalcTotalSum", payment.totalPurchaseSum);
        values.put("CalcMinSum", payment.minPurchaseSum);
        values.put("CalcPercentageSum", payment.minPercentagesSum);
        values.put("CalcFineSum", payment.fineSum);
        // When the payment has no operation, the column is left out of the values entirely rather
        // than written as a value.
        if (payment.operation != null)
            values.put("FK_OperationId", payment.operation.getId());
        return EntryDbHelper.save(payment, values, "CreditCardReturnPayment", "CreditCardReturnPaymentId", db);
    }

    /**
     * Reads one row at the cursor's current position, finding every column by name.
     */
    public CreditCardReturnPayment readPayment(SQLiteDatabase db, Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("CreditCardReturnPaymentId"));
        int purchasePeriodId = cursor.getInt(cursor
                .getColumnIndex("FK_CreditCardPeriodId"));
        int operationId = cursor.getInt(cursor
                .getColumnIndex("FK_OperationId"));
        Date minPurchaseAt = DateHelper.parseDateTime(cursor
                .getString(cursor.getColumnIndex("CalcMinPurchaseAt")));
        double totalSum = cursor.getDouble(cursor
                .getColumnIndex("CalcTotalSum"));
        double minSum = cursor.getDouble(cursor
                .getColumnIndex("CalcMinSum"));
        double percentagesSum = cursor.getDouble(cursor
                .getColumnIndex("CalcPercentageSum"));
        double fineSum = cursor.getDouble(cursor
                .getColumnIndex("CalcFineSum"));
        RecordsStore recordsStore = RecordsStore.getInstance();
        CreditCardPurchasePeriod purchasePeriod;
        // During loadReturnPayments, parentPeriod is the period being built and is linked
        // directly. Otherwise, such as when reached from loadByUuid, the period is looked up in
        // the cache by its id.
        if (parentPeriod == null)
            purchasePeriod = recordsStore.findCached(purchasePeriodId, CreditCardPurchasePeriod.class);
        else
            purchasePeriod = parentPeriod;
        CreditCardReturnPayment result = new CreditCardReturnPayment(id, purchasePeriod);
        // Only an id above zero is resolved to an operation. Otherwise the operation field is left
        // untouched.
        if (operationId > 0)
            result.operation = recordsStore.getOperation(db, operationId);
        result.minPurchaseAt = minPurchaseAt;
        result.totalPurchaseSum = totalSum;
        result.minPurchaseSum = minSum;
        result.minPercentagesSum = percentagesSum;
        result.fineSum = fineSum;
        // Base fields are read from the same row after the payment-specific fields are set.
        EntryDbHelper.readBaseFields(result, cursor);
        return result;
    }

    /**
     * The projection shared by the period query, the export query and the UUID lookup. Readers
     * find columns by name, so their order is free, but each column they read must be listed here.
     */
    public String[] getColumns() {
        String[] result = {
                "CreditCardReturnPaymentId",
                "FK_CreditCardPeriodId",
                "FK_OperationId",
                "CalcMinPurchaseAt",
                "CalcFineSum",
                "CalcMinSum",
                "CalcPercentageSum",
                "CalcTotalSum",
                "UUID",
                "CreatedAt",
                "UpdatedAt",
        };
        return result;
    }

    /**
     * Row selection is left to EntryDbHelper.queryRecordsUpdatedBetween, with
     * FK_CreditCardPeriodId as the owner column and localId as its value. Each row becomes one
     * JSON item tagged with this table's name. An empty cursor yields a RecordsJson with an empty
     * list.
     */
    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int localId, ArrayList exportRowsList, Date minDate, Date maxDate) {
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(db, getColumns(), "CreditCardReturnPayment", null,
                "FK_CreditCardPeriodId", localId, exportRowsList, minDate, maxDate);
        ArrayList<RecordJson> recordsList = new ArrayList<>();
        while (cursor.moveToNext()) {
            String json = readRecordJson(db, cursor);
            RecordJson record = new RecordJson("CreditCardReturnPayment", json);
            recordsList.add(record);
        }
        cursor.close();
        RecordsJson result = new RecordsJson();
        result.recordJsons = recordsList;
        return result;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson records) {
        // Passes the batch and this DAO to EntryDbHelper.syncRecords and returns its status.
        return EntryDbHelper.syncRecords(db, records, this);
    }

    /**
     * Applies one incoming payment. It returns ParentNotFound when either parent fails to resolve,
     * Success when the local copy is not older, and InsertOrUpdateError when the save returns no
     * id. Any exception is logged and reported as Error.
     */
    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        try {
            CreditCardPurchasePeriodDao creditCardPurchasePeriodDao = new CreditCardPurchasePeriodDao();
            OperationDbRepository operationDao = new OperationDbRepository();
            SyncCreditCardReturnPayment syncRecord = (SyncCreditCardReturnPayment) JsonHelper.fromJson(recordJson.json, SyncCreditCardReturnPayment.class);
            CreditCardReturnPayment creditCardReturnPayment = loadByUuid(db, syncRecord.uuid, null);
            // Resolving the period through its DAO's loadByUuid also loads that period's own
            // payments and caches it.
            CreditCardPurchasePeriod purchasePeriod = creditCardPurchasePeriodDao.loadByUuid(db, syncRecord.creditCardPurchasePeriodUuid, null);
            Operation operation = operationDao.getOperationByUuid(db, syncRecord.operationUuid, null);
            // Both the period and the operation are checked against the UUIDs the record carries.
            // If either check fails, the record goes to the error list and nothing is saved.
            if (!EntryDbHelper.isValidParent(purchasePeriod, syncRecord.creditCardPurchasePeriodUuid)
                    || !EntryDbHelper.isValidParent(operation, syncRecord.operationUuid)) {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncRecord, SuccessStatusEnum.ParentNotFound));
                return SuccessStatusEnum.ParentNotFound;
            }

            // A new payment takes its UUID and timestamps from the incoming data. An existing one
            // is overwritten only when it is older than the incoming updatedAt, so importing the
            // same record again writes nothing and returns Success.
            if (creditCardReturnPayment == null) {
                creditCardReturnPayment = new CreditCardReturnPayment(purchasePeriod);
                creditCardReturnPayment.setCreatedAt(syncRecord.createdAt);
                creditCardReturnPayment.setUpdatedAt(syncRecord.updatedAt);
                creditCardReturnPayment.setUuid(syncRecord.uuid);
            } else if (!creditCardReturnPayment.isOlderThen(syncRecord.updatedAt)) {
                return SuccessStatusEnum.Success;
            }
            // The calculated sums and date and the resolved operation are copied onto the payment before saving.
            creditCardReturnPayment.minPurchaseAt = syncRecord.minPurchaseAt;
            creditCardReturnPayment.totalPurchaseSum = syncRecord.totalPurchaseSum;
            creditCardReturnPayment.minPurchaseSum = syncRecord.minPurchaseSum;
            creditCardReturnPayment.minPercentagesSum = syncRecord.minPercentagesSum;
            creditCardReturnPayment.fineSum = syncRecord.fineSum;
            creditCardReturnPayment.operation = operation;
            int id = savePayment(db, creditCardReturnPayment);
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
     * Returns the first row with this UUID, read through readPayment and swapped for the cached
     * instance, or null when no row matches. parentPeriod is null on this path, so the period
     * comes from the cache.
     */
    public CreditCardReturnPayment loadByUuid(SQLiteDatabase db, String uuid, Date updatedAt) {
        CreditCardReturnPayment result = null;
        Cursor cursor = EntryDbHelper.queryByUuid(db, "CreditCardReturnPayment", getColumns(), uuid);
        if (cursor.moveToFirst()) {
            result = readPayment(db, cursor);
            result = RecordsStore.getInstance().storeEntry(result);
        }
        cursor.close();
        return result;
    }


    /**
     * Reads the same columns as readPayment into a SyncCreditCardReturnPayment without touching
     * the cache. Local ids are kept, and the UUIDs of the period and the operation are added
     * because importRecord resolves both parents by those UUIDs.
     */
    public String readRecordJson(SQLiteDatabase db, Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("CreditCardReturnPaymentId"));
        int purchasePeriodId = cursor.getInt(cursor
                .getColumnIndex("FK_CreditCardPeriodId"));
        int operationId = cursor.getInt(cursor
                .getColumnIndex("FK_OperationId"));
        Date minPurchaseAt = DateHelper.parseDateTime(cursor
                .getString(cursor.getColumnIndex("CalcMinPurchaseAt")));
        double totalSum = cursor.getDouble(cursor
                .getColumnIndex("CalcTotalSum"));
        double minSum = cursor.getDouble(cursor
                .getColumnIndex("CalcMinSum"));
        double percentagesSum = cursor.getDouble(cursor
                .getColumnIndex("CalcPercentageSum"));
        double fineSum = cursor.getDouble(cursor
                .getColumnIndex("CalcFineSum"));
        SyncCreditCardReturnPayment result = new SyncCreditCardReturnPayment();
        result.id = id;
        result.creditCardPurchasePeriodId = purchasePeriodId;
        result.operationId = operationId;
        result.minPurchaseAt = minPurchaseAt;
        result.totalPurchaseSum = totalSum;
        result.minPurchaseSum = minSum;
        result.minPercentagesSum = percentagesSum;
        result.fineSum = fineSum;
        EntryDbHelper.readSyncBaseFields(result, cursor);
        result.creditCardPurchasePeriodUuid = EntryDbHelper.findUuid(db, "CreditCardPurchasePeriod",
                "CreditCardPurchasePeriodId",
                purchasePeriodId);
        result.operationUuid = EntryDbHelper.findUuid(db, "Operation",
                "OperationId",
                operationId);
        return JsonHelper.toJson(result);
    }

    /**
     * Queries db without calling ensureOpen. readPeriod reaches this method with a db it has
     * already passed through ensureOpen. For period id 12 the selection argument is "12". With no
     * matching rows, the result is an empty list.
     */
    public ArrayList<CreditCardReturnPayment> getPaymentsByPeriodId(SQLiteDatabase db, int creditCardPurchasePeriodId) {
        ArrayList<CreditCardReturnPayment> result = new ArrayList<>();
        String where = "FK_CreditCardPeriodId = ?";
        Cursor cursor = db.query("CreditCardReturnPayment", getColumns(), where, new String[]{String.valueOf(creditCardPurchasePeriodId)}, null, null, null);
        while (cursor.moveToNext()) {
            CreditCardReturnPayment payment = readPayment(db, cursor);
            // Each payment is replaced by the instance storeEntry returns before it is added to
            // the list.
            payment = RecordsStore.getInstance().storeEntry(payment);
            result.add(payment);
        }
        cursor.close();
        return result;
    }

    /**
     * parentPeriod is set only for the length of this one load and cleared afterwards, so later
     * readPayment calls go back to cache lookups.
     */
    public void loadReturnPayments(SQLiteDatabase db, CreditCardPurchasePeriod period) {
        parentPeriod = period;
        period.setReturnPayments(getPaymentsByPeriodId(db, period.getId()));
        parentPeriod = null;
    }

    public CreditCardReturnPayment newPayment(SQLiteDatabase db) {
        return null;
    }

    public int updatePayment(SQLiteDatabase db, CreditCardReturnPayment payment) {
        return 0;
    }

    @Override
    public ArrayList<CreditCardReturnPayment> getAll(SQLiteDatabase db) {
        return null;
    }

    @Override
    public ArrayList<CreditCardReturnPayment> getAllByOwner(SQLiteDatabase db, int parentId) {
        return null;
    }
}
