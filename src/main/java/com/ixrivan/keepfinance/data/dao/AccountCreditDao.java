/*
 * Maps the credit terms of an account to and from the AccountCredit SQLite table and to and from
 * JSON sync records. Writes go through saveCredit, which turns an AccountCredit into column values
 * and passes them to EntryDbHelper.save. Reads go through readCredit, which rebuilds the object
 * from a cursor row and takes the three linked accounts from the RecordsStore cache; each loader
 * then passes the result through RecordsStore.storeEntry. For sync, exportRecords serializes rows
 * with serializeCredit, which adds account UUIDs, and importRecord resolves those UUIDs back to
 * local accounts before saving. Enum columns hold ordinals and boolean columns hold integers, so
 * the write path, the read paths, getColumns and the table definition must stay in step.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.AccountCredit;
import com.ixrivan.keepfinance.data.domain.enums.ExtraFeeKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.RateIncreaseKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncAccountCredit;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;

public class AccountCreditDao implements BaseDao {
    @Override
    public int insert(SQLiteDatabase db, AbstractEntry entry) {
        return updateCredit(db, (AccountCredit) entry);
    }

    @Override
    public int update(SQLiteDatabase db, AbstractEntry entry) {
        return saveCredit(db, (AccountCredit) entry);
    }

    /**
     * The createdAt argument is passed on to loadByUuid, which ignores it, so the lookup matches
     * on the uuid alone.
     */
    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase db, String uuid, Date createdAt) {
        return loadByUuid(db, uuid, createdAt);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase db) {
        return newCredit(db);
    }

    @Override
    public AbstractEntry getById(SQLiteDatabase db, int id) {
        return loadById(db, id);
    }

    @Override
    public String getTableName() {
        // The same table name is also written literally into each query, the save call and the tag
        // of exported records, so a rename has to change all of them.
        return "AccountCredit";
    }

    /**
     * Dates are kept as the text DateHelper.formatDateTime produces, enums as ordinals and
     * booleans as integers. All three account columns reference Account(AccountId), but only
     * FK_AccountId is declared not null.
     */
    public String getCreateTableSql() {
        return "create table AccountCredit (AccountCreditId integer primary key autoincrement, "+
                "FK_AccountId integer not null, "+
                "OpenedAt date, "+
                "ClosedAt date, "+
                "PayDate date, "+
                "PaySum double, "+
                "RateIncrease double, "+
                "RateIncreaseKind integer, "+
                "IsAutoReplenish boolean, "+
                "CreditSum double, "+
                "BackSum double, "+
                "IsObligatory boolean, "+
                "PayKind integer, "+
                "FK_PayAccountId integer, "+
                "FK_AccrualAccountId integer, "+
                "UUID varchar(32), CreatedAt datetime, UpdatedAt datetime, "+
                " FOREIGN KEY (FK_AccountId) REFERENCES Account(AccountId)"+
                " FOREIGN KEY (FK_PayAccountId) REFERENCES Account(AccountId)"+
                " FOREIGN KEY (FK_AccrualAccountId) REFERENCES Account(AccountId)"+
                ");";
    }


    /**
     * Builds one row of values and lets EntryDbHelper.save write it under the AccountCreditId key,
     * returning that helper's result; importRecord treats a result above 0 as success.
     * parentAccount, rateIncreaseKind and payKind are dereferenced without checks, so they must be
     * set before the call.
     */
    public int saveCredit(SQLiteDatabase db, AccountCredit accountCredit) {
        SQLiteDatabase database = EntryDbHelper.ensureOpen(db);
        ContentValues cv = new ContentValues();
        cv.put("FK_AccountId", accountCredit.parentAccount.getId());
        // A null date is written as an explicit NULL; a null pay account or accrual account is left
        // out of the values.
        if (accountCredit.openedAt!=null)
            cv.put("OpenedAt", DateHelper.formatDateTime(accountCredit.openedAt));
        else
            cv.putNull("OpenedAt");
        if (accountCredit.closedAt!=null)
            cv.put("ClosedAt", DateHelper.formatDateTime(accountCredit.closedAt));
        else
            cv.putNull("ClosedAt");
        if (accountCredit.payDate!=null)
            cv.put("PayDate", DateHelper.formatDateTime(accountCredit.payDate));
        else
            cv.putNull("PayDate");
        cv.put("PaySum", accountCredit.paySum);
        cv.put("RateIncrease", accountCredit.rateIncrease);
        // Enums are stored by their position, so inserting or reordering constants in
        // RateIncreaseKindEnum or ExtraFeeKindEnum changes the meaning of rows already saved; the
        // read side maps the number back with values()[n].
        cv.put("RateIncreaseKind", accountCredit.rateIncreaseKind.ordinal());
        cv.put("IsAutoReplenish", accountCredit.isAutoReplenish);
        cv.put("CreditSum", accountCredit.creditSum);
        cv.put("BackSum", accountCredit.backSum);
        cv.put("IsObligatory", accountCredit.isObligatory);
        cv.put("PayKind", accountCredit.payKind.ordinal());
        if (accountCredit.payAccount!=null)
            cv.put("FK_PayAccountId", accountCredit.payAccount.getId());
        if (accountCredit.accrualAccount!=null)
            cv.put("FK_AccrualAccountId", accountCredit.accrualAccount.getId());
        return EntryDbHelper.save(accountCredit, cv, "AccountCredit", "AccountCreditId", database);
    }

    /**
     * Returns null when no row has this id. Otherwise the row is rebuilt by readCredit, and
     * callers get the instance that RecordsStore.storeEntry hands back rather than the freshly
     * read one.
     */
    public AccountCredit loadById(SQLiteDatabase db, int id) {
        AccountCredit result = null;
        SQLiteDatabase database = EntryDbHelper.ensureOpen(db);
        String selection = "AccountCreditId = ?";
        Cursor cursor = database.query("AccountCredit", getColumns(), selection, new String[]{String.valueOf(id)}, null, null, null);
        if (cursor.moveToFirst()) {
            AccountCredit credit = readCredit(database, cursor);
            result = RecordsStore.getInstance().storeEntry(credit);
        }
        cursor.close();
        return result;
    }


    /**
     * Follows the same pattern as loadById, but the query comes from EntryDbHelper.queryByUuid;
     * importRecord relies on a null result here to mean the record is new.
     */
    public AccountCredit loadByUuid(SQLiteDatabase db, String uuid, Date createdAt) {
        SQLiteDatabase database = EntryDbHelper.ensureOpen(db);
        Cursor cursor = EntryDbHelper.queryByUuid(database, "AccountCredit", this.getColumns(), uuid);
        AccountCredit credit = null;
        if (cursor.moveToFirst()) {
            credit = readCredit(database, cursor);
            credit = RecordsStore.getInstance().storeEntry(credit);
        }

        cursor.close();
        return credit;
    }

    /**
     * Only the first matching row is read, so if several credits share one parent account, which
     * one is returned depends on the order SQLite yields with no ORDER BY.
     */
    public AccountCredit findByAccountId(SQLiteDatabase db, int accountId) {
        SQLiteDatabase database = EntryDbHelper.ensureOpen(db);
        AccountCredit accountCredit = null;
        String selection = "FK_AccountId = ?";
        Cursor cursor = database.query("AccountCredit", getColumns(), selection, new String[]{String.valueOf(accountId)}, null, null, null);
        if (cursor.moveToFirst()) {
            AccountCredit credit = readCredit(database, cursor);
            accountCredit = RecordsStore.getInstance().storeEntry(credit);
        }
        cursor.close();
        return accountCredit;
    }


    /**
     * Looks up each column by name, so order in the projection does not matter, but every name
     * must be in getColumns or getColumnIndex gives -1 and the read fails.
     */
    public AccountCredit readCredit(SQLiteDatabase db, Cursor cursor)
    {
        EntryDbHelper.ensureOpen(db);
        int id = cursor.getInt(cursor.getColumnIndex("AccountCreditId"));
        int parentAccountId = cursor.getInt(cursor.getColumnIndex("FK_AccountId"));
        String strOpenedAt = cursor.getString(cursor.getColumnIndex("OpenedAt"));
        String strClosedAt = cursor.getString(cursor.getColumnIndex("ClosedAt"));
        String strPayDate = cursor.getString(cursor.getColumnIndex("PayDate"));
        double rateIncrease = cursor.getDouble(cursor.getColumnIndex("RateIncrease"));
        int rateIncreaseKind = cursor.getInt(cursor.getColumnIndex("RateIncreaseKind"));
        int isAutoReplenishInt = cursor.getInt(cursor.getColumnIndex("IsAutoReplenish"));
        double creditSum = cursor.getDouble(cursor.getColumnIndex("CreditSum"));
        double backSum = cursor.getDouble(cursor.getColumnIndex("BackSum"));
        int isObligatoryInt = cursor.getInt(cursor.getColumnIndex("IsObligatory"));
        int payAccountId = cursor.getInt(cursor.getColumnIndex("FK_PayAccountId"));
        double paySum = cursor.getDouble(cursor.getColumnIndex("PaySum"));
        int payKind = cursor.getInt(cursor.getColumnIndex("PayKind"));
        int accrualAccountIf = cursor.getInt(cursor.getColumnIndex("FK_AccrualAccountId"));

        Date openedAt = DateHelper.parseDateTime(strOpenedAt);
        Date closedAt = DateHelper.parseDateTime(strClosedAt);
        Date payDate = DateHelper.parseDateTime(strPayDate);
        RecordsStore store = RecordsStore.getInstance();
        // Linked accounts are looked up only in the RecordsStore cache, with no database query.
        // Booleans come back as integers, so a stored 1 becomes true and 0 false. An enum number
        // outside values() throws ArrayIndexOutOfBoundsException.
        AccountCredit credit = new AccountCredit(id, store.findCached(parentAccountId, Account.class), openedAt, closedAt, payDate, paySum, rateIncrease, RateIncreaseKindEnum.values()[rateIncreaseKind], isAutoReplenishInt>0, creditSum, backSum, isObligatoryInt>0, store.findCached(payAccountId, Account.class), ExtraFeeKindEnum.values()[payKind], store.findCached(accrualAccountIf, Account.class));
        // The fields common to all entries are then filled from the same cursor by the shared
        // helper.
        EntryDbHelper.readBaseFields(credit, cursor);
        return credit;
    }

    /**
     * This projection is used by every query here and must include each column that readCredit and
     * serializeCredit read, including the three base columns at the end.
     */
    public String[] getColumns() {
        return new String[]{"AccountCreditId", "FK_AccountId", "OpenedAt", "ClosedAt", "PayDate","PaySum","RateIncrease",
                "RateIncreaseKind", "IsAutoReplenish", "CreditSum", "BackSum", "IsObligatory", "FK_PayAccountId", "PayKind", "FK_AccrualAccountId",
                "UUID", "CreatedAt", "UpdatedAt"};
    }

    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int userAccountId, ArrayList uuidsToExclude, Date lowerDate, Date upperDate)
    {
        SQLiteDatabase database = EntryDbHelper.ensureOpen(db);
        // Passes the shared helper FK_AccountId with userAccountId, the UUIDs to exclude and the
        // two dates, and turns each returned row into one RecordJson.
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(database, getColumns(), "AccountCredit", null, "FK_AccountId", userAccountId, uuidsToExclude, lowerDate, upperDate);
        ArrayList<RecordJson> recordJsons = new ArrayList<>();
        // moveToNext starts before the first row, so every row is visited. An empty result still
        // returns a RecordsJson, holding an empty list.
        while (cursor.moveToNext())
        {
            String json = serializeCredit(database, cursor);
            recordJsons.add(new RecordJson("AccountCredit", json));
        }
        cursor.close();
        RecordsJson result = new RecordsJson();
        result.recordJsons = recordJsons;
        return result;
    }

    /**
     * Reads the same columns as readCredit, but fills a SyncAccountCredit with raw ids instead of
     * cached accounts, then adds each account's UUID from the Account table. importRecord uses
     * only these UUIDs to find accounts, so the numeric ids are carried along but not used there.
     */
    public String serializeCredit(SQLiteDatabase db, Cursor cursor)
    {
        SQLiteDatabase database = EntryDbHelper.ensureOpen(db);
        int id = cursor.getInt(cursor.getColumnIndex("AccountCreditId"));
        int parentAccountId = cursor.getInt(cursor.getColumnIndex("FK_AccountId"));
        String strOpenedAt = cursor.getString(cursor.getColumnIndex("OpenedAt"));
        String strClosedAt = cursor.getString(cursor.getColumnIndex("ClosedAt"));
        String strPayDate = cursor.getString(cursor.getColumnIndex("PayDate"));
        double rateIncrease = cursor.getDouble(cursor.getColumnIndex("RateIncrease"));
        int rateIncreaseKind = cursor.getInt(cursor.getColumnIndex("RateIncreaseKind"));
        int isAutoReplenishInt = cursor.getInt(cursor.getColumnIndex("IsAutoReplenish"));
        double creditSum = cursor.getDouble(cursor.getColumnIndex("CreditSum"));
        double backSum = cursor.getDouble(cursor.getColumnIndex("BackSum"));
        int isObligatoryInt = cursor.getInt(cursor.getColumnIndex("IsObligatory"));
        int payAccountId = cursor.getInt(cursor.getColumnIndex("FK_PayAccountId"));
        double paySum = cursor.getDouble(cursor.getColumnIndex("PaySum"));
        int payKind = cursor.getInt(cursor.getColumnIndex("PayKind"));
        int accrualAccountIf = cursor.getInt(cursor.getColumnIndex("FK_AccrualAccountId"));

        Date openedAt = DateHelper.parseDateTime(strOpenedAt);
        Date closedAt = DateHelper.parseDateTime(strClosedAt);
        Date payDate = DateHelper.parseDateTime(strPayDate);
        SyncAccountCredit credit = new SyncAccountCredit();
        credit.id = id;
        credit.parentAccountId = parentAccountId;
        credit.openedAt = openedAt;
        credit.closedAt = closedAt;
        credit.payDate = payDate;
        credit.rateIncrease = rateIncrease;
        credit.rateIncreaseKind = RateIncreaseKindEnum.values()[rateIncreaseKind];
        credit.isAutoReplenish = isAutoReplenishInt>0;
        credit.creditSum = creditSum;
        credit.backSum = backSum;
        credit.isObligatory = isObligatoryInt>0;
        credit.payAccountId = payAccountId;
        credit.paySum = paySum;
        credit.payKind = ExtraFeeKindEnum.values()[payKind];
        credit.accrualAccountId = accrualAccountIf;
        EntryDbHelper.readSyncBaseFields(credit, cursor);

        credit.parentAccountUuid = EntryDbHelper.findUuid(database, "Account", "AccountId", parentAccountId);
        credit.payAccountUuid = EntryDbHelper.findUuid(database, "Account", "AccountId", payAccountId);
        credit.accrualAccountUuid = EntryDbHelper.findUuid(database, "Account", "AccountId", accrualAccountIf);
        return JsonHelper.toJson(credit);
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson records)
    {
        return EntryDbHelper.syncRecords(db, records, this);
    }

    /**
     * Any exception, such as a JSON or cast failure or an out-of-range enum, is logged and
     * reported as Error. The explicitly detected failures also add an entry to
     * record.syncRecordsManager, but the exception path does not.
     */
    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson record)
    {
        try {
            SQLiteDatabase database = EntryDbHelper.ensureOpen(db);

            AccountDbRepository accountDbHelper = new AccountDbRepository();
            SyncAccountCredit credit = (SyncAccountCredit) JsonHelper.fromJson(record.json, SyncAccountCredit.class);
            AccountCredit recordFromDb = this.loadByUuid(database, credit.uuid, null);

            Account parentAccountFromDb = accountDbHelper.findByUuid(database, credit.parentAccountUuid, null);
            Account payAccountFromDb = accountDbHelper.findByUuid(database, credit.payAccountUuid, null);
            Account accrualAccountFromDb = accountDbHelper.findByUuid(database, credit.accrualAccountUuid, null);
            // All three account UUIDs must pass isValidParent against their lookup results. If any
            // fails, the credit is reported as ParentNotFound and nothing is written.
            boolean isParentsValid = EntryDbHelper.isValidParent(parentAccountFromDb, credit.parentAccountUuid) &&
                    EntryDbHelper.isValidParent(payAccountFromDb, credit.payAccountUuid) && EntryDbHelper.isValidParent(accrualAccountFromDb, credit.accrualAccountUuid);
            if (!isParentsValid) {
                record.syncRecordsManager.addEntryWithError(new SyncResult(credit, SuccessStatusEnum.ParentNotFound));
                return SuccessStatusEnum.ParentNotFound;
            }

            if (recordFromDb != null){
                // An existing row is overwritten only when it is older than the incoming
                // updatedAt. If the local copy is as new or newer, the import counts as a success
                // with no write.
                if (!recordFromDb.isOlderThen(credit.updatedAt))
                    return SuccessStatusEnum.Success;
            }else{
                // A new credit takes the incoming createdAt, updatedAt and uuid, so a later import
                // of the same uuid finds it through loadByUuid and compares timestamps.
                recordFromDb = new AccountCredit(parentAccountFromDb);
                recordFromDb.setCreatedAt(credit.createdAt);
                recordFromDb.setUpdatedAt(credit.updatedAt);
                recordFromDb.setUuid(credit.uuid);
            }

            // Every synced field is copied onto the existing or new object, so the save below
            // writes the incoming state over all of these columns.
            recordFromDb.parentAccount = parentAccountFromDb;
            recordFromDb.payAccount = payAccountFromDb;
            recordFromDb.accrualAccount = accrualAccountFromDb;
            recordFromDb.openedAt = credit.openedAt;
            recordFromDb.closedAt = credit.closedAt;
            recordFromDb.payDate = credit.payDate;
            recordFromDb.rateIncrease = credit.rateIncrease;
            recordFromDb.rateIncreaseKind = credit.rateIncreaseKind;
            recordFromDb.isAutoReplenish = credit.isAutoReplenish;
            recordFromDb.creditSum = credit.creditSum;
            recordFromDb.backSum = credit.backSum;
            recordFromDb.isObligatory = credit.isObligatory;
            recordFromDb.paySum = credit.paySum;
            recordFromDb.payKind = credit.payKind;

            // A result above 0 counts as success. Anything else is recorded with the sync manager
            // as InsertOrUpdateError and returned as that status.
            int result = saveCredit(database, recordFromDb);
            if (result>0)
                return SuccessStatusEnum.Success;
            else
                record.syncRecordsManager.addEntryWithError(new SyncResult(credit, SuccessStatusEnum.InsertOrUpdateError));
            return SuccessStatusEnum.InsertOrUpdateError;

        }catch (Exception ex)
        {
            FileLogger.logException(ex);
        }
        return SuccessStatusEnum.Error;
    }

    @Override
    public ArrayList<AccountCredit> getAllByOwner(SQLiteDatabase db, int id) {
        return null;
    }

    @Override
    public ArrayList<AccountCredit> getAll(SQLiteDatabase db) {
        return null;
    }

    public AccountCredit newCredit(SQLiteDatabase db) {
        return null;
    }

    public int updateCredit(SQLiteDatabase db, AccountCredit credit) {
        return 0;
    }
}
