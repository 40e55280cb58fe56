/*
 * Maps deposit details of an account to and from the AccountDeposit SQLite table and to and from
 * JSON sync records. Reads go through readFromCursor, which builds an AccountDeposit, fills its
 * base fields, loads its money boxes through the AccountMoneyBoxDao field, and hands it to the
 * shared RecordsStore. Writes go through save, which also saves the attached money boxes once the
 * deposit row is written. For sync, exportRecords turns rows into JSON with account UUIDs, and
 * importRecord resolves those UUIDs back to local accounts before calling save.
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
import com.ixrivan.keepfinance.data.domain.AccountDeposit;
import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.data.domain.enums.ExtraFeeKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.RateIncreaseKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncAccountDeposit;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * Table access for deposit rows, used through the BaseDao interface; the primary key column is
 * AccountDebitId.
 */
public class AccountDepositDao implements BaseDao {

    /**
     * One money box DAO per deposit DAO, shared by saveMoneyBoxes and loadMoneyBoxes.
     */
    private AccountMoneyBoxDao moneyBoxDao;

    public AccountDepositDao() {
        moneyBoxDao = new AccountMoneyBoxDao();
    }

    /**
     * Insert and update both route to save, so which SQL operation runs is decided by
     * EntryDbHelper.save, not here.
     */
    @Override
    public int insert(SQLiteDatabase db, AbstractEntry alias) {
        return save(db, (AccountDeposit) alias);
    }

    @Override
    public int update(SQLiteDatabase db, AbstractEntry alias) {
        return save(db, (AccountDeposit) alias);
    }

    /**
     * Passes the name argument on as the UUID and ignores the date.
     */
    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase db, String name, Date date) {
        return findByUuid(db, name, date);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase db) {
        return findFirst(db);
    }

    @Override
    public AbstractEntry getById(SQLiteDatabase db, int id) {
        return findById(db, id);
    }

    @Override
    public ArrayList<AccountDeposit> getAll(SQLiteDatabase db) {
        return null;
    }

    @Override
    public ArrayList<AccountDeposit> getAllByOwner(SQLiteDatabase db, int ownerId) {
        return null;
    }

    /**
     * Builds the column values from the item and writes them with EntryDbHelper.save; the returned
     * count is the number of affected deposit rows only, not including money box rows.
     */
    public int save(SQLiteDatabase db, AccountDeposit item) {
        db = EntryDbHelper.ensureOpen(db);
        ContentValues astv = new ContentValues();
        // parentAccount must be non-null here, since its id is read without a check and the column
        // is declared not null.
        astv.put("FK_AccountId", item.parentAccount.getId());
        // A null date is written as an explicit NULL, so a cleared date does not keep its old value.
        if (item.openedAt != null)
            astv.put("OpenedAt", DateHelper.formatDateTime(item.openedAt));
        else
            astv.putNull("OpenedAt");
        // Same explicit NULL rule as OpenedAt, so closing and reopening a deposit round-trips.
        if (item.closedAt != null)
            astv.put("ClosedAt", DateHelper.formatDateTime(item.closedAt));
        else
            astv.putNull("ClosedAt");
        astv.put("RateIncrease", item.rateIncrease);
        // Enums are stored by ordinal and read back with values()[n], so reordering or inserting
        // constants in RateIncreaseKindEnum changes the meaning of stored rows; for example, a
        // stored 1 always maps to whatever constant is second.
        astv.put("RateIncreaseKind", item.rateIncreaseKind.ordinal());
        // Java booleans go into SQLite as integers 1 or 0, which readFromCursor turns back into
        // booleans with a "> 0" test.
        astv.put("IsAutoReplenish", item.isAutoReplenish);
        astv.put("IsMoneyBox", item.isMoneyBox);
        astv.put("ExtraFeeKind", item.extraFeeKind.ordinal());
        if (item.extraFeeDate != null)
            astv.put("ExtraFeeDate", DateHelper.formatDateTime(item.extraFeeDate));
        else
            astv.putNull("ExtraFeeDate");
        astv.put("IsCapitalization", item.isCapitalization);
        // With no gain account the column is left out of the values entirely rather than written
        // as NULL.
        if (item.gainAccount != null)
            astv.put("FK_GainAccountId", item.gainAccount.getId());
        astv.put("IsFloatRate", item.isFloatRate);
        int affectedRows = EntryDbHelper.save(
                item,
                astv,
                "AccountDeposit",
                "AccountDebitId",
                db);
        // Money boxes are only saved after the deposit row is written; their own affected count is
        // not added to the result.
        if (affectedRows > 0) {
            saveMoneyBoxes(db, item);
        }
        return affectedRows;
    }

    public int deleteEntry(SQLiteDatabase db, AccountDeposit item) {
        return 0;
    }

    /**
     * Returns the first row whose AccountDebitId matches, or null when there is none.
     */
    public AccountDeposit findById(SQLiteDatabase db, int id) {
        db = EntryDbHelper.ensureOpen(db);
        Cursor cursor = db.query(
                "AccountDeposit",
                getColumnNames(),
                "AccountDebitId = ?",
                new String[]{String.valueOf(id)},
                null,
                null,
                null
        );
        AccountDeposit alias = null;
        if (cursor.moveToFirst()) {
            AccountDeposit astv = readFromCursor(db, cursor);
            // The caller gets whatever RecordsStore.storeEntry returns, not necessarily the object
            // just read, so all lookups share the instance the store holds.
            alias = RecordsStore.getInstance().storeEntry(astv);
        }
        // The cursor is closed only after readFromCursor returns, because that method reads
        // columns from it and also runs the money box query.
        cursor.close();
        return alias;
    }

    /**
     * Looks a deposit up by its owning account; if several rows share the account id, only the
     * first returned row is used.
     */
    public AccountDeposit findByParentAccountId(SQLiteDatabase db, int accountId) {
        db = EntryDbHelper.ensureOpen(db);
        Cursor cursor = db.query(
                "AccountDeposit",
                getColumnNames(),
                "FK_AccountId = ?",
                new String[]{String.valueOf(accountId)},
                null,
                null,
                null
        );
        AccountDeposit alias = null;
        if (cursor.moveToFirst()) {
            AccountDeposit astv = readFromCursor(db, cursor);
            alias = RecordsStore.getInstance().storeEntry(astv);
        }
        cursor.close();

        return alias;
    }

    public AccountDeposit findFirst(SQLiteDatabase db) {
        return null;
    }

    /**
     * Reads the current cursor row into an AccountDeposit; the cursor must already be positioned
     * on a row that holds the columns from getColumnNames.
     */
    public AccountDeposit readFromCursor(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        int id = cursor.getInt(cursor.getColumnIndex("AccountDebitId"));
        int parentAccountId = cursor.getInt(cursor.getColumnIndex("FK_AccountId"));
        String openedAtStr = cursor.getString(cursor.getColumnIndex("OpenedAt"));
        String closedAtStr = cursor.getString(cursor.getColumnIndex("ClosedAt"));
        double rateIncrease = cursor.getDouble(cursor.getColumnIndex("RateIncrease"));
        int rateIncreaseKind = cursor.getInt(cursor.getColumnIndex("RateIncreaseKind"));
        int isAutoReplenish = cursor.getInt(cursor.getColumnIndex("IsAutoReplenish"));
        int isMoneyBox = cursor.getInt(cursor.getColumnIndex("IsMoneyBox"));
        int extraFeeKind = cursor.getInt(cursor.getColumnIndex("ExtraFeeKind"));
        String extraFeeDateStr = cursor.getString(cursor.getColumnIndex("ExtraFeeDate"));
        int isCapitalization = cursor.getInt(cursor.getColumnIndex("IsCapitalization"));
        // A NULL FK_GainAccountId is read by Cursor.getInt as 0, so an account without a gain
        // account is looked up with id 0.
        int gainAccountId = cursor.getInt(cursor.getColumnIndex("FK_GainAccountId"));
        int isFloatRate = cursor.getInt(cursor.getColumnIndex("IsFloatRate"));
        Date openedAt = DateHelper.parseDateTime(openedAtStr);
        Date closedAt = DateHelper.parseDateTime(closedAtStr);
        Date extraFeeDate = DateHelper.parseDateTime(extraFeeDateStr);
        RecordsStore recordsStore = RecordsStore.getInstance();
        // Both accounts come from the RecordsStore cache by id; no Account query is made here.
        AccountDeposit dep = new AccountDeposit(
                id,
                recordsStore.findCached(parentAccountId, Account.class),
                openedAt,
                closedAt,
                rateIncrease,
                RateIncreaseKindEnum.values()[rateIncreaseKind],
                isAutoReplenish > 0,
                isMoneyBox > 0,
                ExtraFeeKindEnum.values()[extraFeeKind],
                extraFeeDate,
                isCapitalization > 0,
                recordsStore.findCached(gainAccountId, Account.class),
                isFloatRate > 0
        );
        // Base fields (UUID, CreatedAt, UpdatedAt) are filled by the shared helper, which is why
        // they are not passed to the constructor.
        EntryDbHelper.readBaseFields(dep, cursor);
        // Money boxes are loaded by this deposit's id, so each deposit read costs one more query
        // on the money box table.
        loadMoneyBoxes(db, dep);
        return dep;
    }

    /**
     * Column order matches getCreateTableSql; readFromCursor and cursorToJson look columns up by
     * name, so the list must contain every name they read.
     */
    public String[] getColumnNames() {
        String[] result = {
                "AccountDebitId",
                "FK_AccountId",
                "OpenedAt",
                "ClosedAt",
                "RateIncrease",
                "RateIncreaseKind",
                "IsAutoReplenish",
                "IsMoneyBox",
                "ExtraFeeKind",
                "ExtraFeeDate",
                "IsCapitalization",
                "FK_GainAccountId",
                "IsFloatRate",
                "UUID",
                "CreatedAt",
                "UpdatedAt"
        };
        return result;
    }

    /**
     * Exports deposits of one owner, matched through FK_AccountId, that were updated within the
     * date range, each wrapped as a RecordJson tagged "AccountDeposit".
     */
    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int ownerId, ArrayList additionalData, Date fromDate, Date toDate) {
        db = EntryDbHelper.ensureOpen(db);
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(
                db,
                getColumnNames(),
                "AccountDeposit",
                null,
                "FK_AccountId",
                ownerId,
                additionalData,
                fromDate,
                toDate
        );
        ArrayList<RecordJson> syncAccountDeposits = new ArrayList<>();
        // moveToNext starts before the first row, so every returned row is visited and an empty
        // result gives an empty list.
        while (cursor.moveToNext()) {
            String astvJson = cursorToJson(db, cursor);
            syncAccountDeposits.add(new RecordJson("AccountDeposit", astvJson));
        }
        cursor.close();
        RecordsJson recordsJson = new RecordsJson();

        recordsJson.recordJsons = syncAccountDeposits;
        return recordsJson;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson recordsJson) {
        return EntryDbHelper.syncRecords(db, recordsJson, this);
    }

    /**
     * Merges one incoming deposit: existing local data wins unless it is older than the sent
     * updatedAt, and failures are both returned and recorded in the sync manager.
     */
    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        try {
            db = EntryDbHelper.ensureOpen(db);
            AccountDbRepository accountDbRepository = new AccountDbRepository();
            SyncAccountDeposit sentItemInfo = (SyncAccountDeposit) JsonHelper.fromJson(recordJson.json, SyncAccountDeposit.class);
            // Matching is by UUID, since local ids differ between devices.
            AccountDeposit internalItem = findByUuid(db, sentItemInfo.uuid, null);
            Account parentAccount, gainAccount;
            parentAccount = accountDbRepository.findByUuid(db, sentItemInfo.parentAccountUuid, null);
            gainAccount = accountDbRepository.findByUuid(db, sentItemInfo.gainAccountUuid, null);
            // Both the parent and the gain account must resolve; isValidParent decides how an
            // empty or missing gain account UUID is treated.
            boolean isParentFound =
                    EntryDbHelper.isValidParent(parentAccount, sentItemInfo.parentAccountUuid)
                            && EntryDbHelper.isValidParent(gainAccount, sentItemInfo.gainAccountUuid);

            if (isParentFound) {
                // A local copy that is the same age or newer is kept and reported as Success
                // without writing anything.
                if (internalItem != null && !internalItem.isOlderThen(sentItemInfo.updatedAt))
                    return SuccessStatusEnum.Success;
                // A new deposit takes its UUID and timestamps from the sender so later syncs match
                // it by the same UUID.
                if (internalItem == null) {
                    internalItem = new AccountDeposit(parentAccount);
                    internalItem.setCreatedAt(sentItemInfo.createdAt);
                    internalItem.setUpdatedAt(sentItemInfo.updatedAt);
                    internalItem.setUuid(sentItemInfo.uuid);
                }
                // Accounts are reassigned on existing items too, so a sent change of parent or
                // gain account is applied.
                internalItem.parentAccount = parentAccount;
                internalItem.gainAccount = gainAccount;

                internalItem.openedAt = sentItemInfo.openedAt;
                internalItem.closedAt = sentItemInfo.closedAt;
                internalItem.rateIncrease = sentItemInfo.rateIncrease;
                internalItem.rateIncreaseKind = sentItemInfo.rateIncreaseKind;
                internalItem.isAutoReplenish = sentItemInfo.isAutoReplenish;
                internalItem.isMoneyBox = sentItemInfo.isMoneyBox;
                internalItem.extraFeeKind = sentItemInfo.extraFeeKind;
                internalItem.extraFeeDate = sentItemInfo.extraFeeDate;
                internalItem.isCapitalization = sentItemInfo.isCapitalization;
                internalItem.isFloatRate = sentItemInfo.isFloatRate;

                // Money boxes already attached to the local item are saved again along with the
                // deposit.
                int affectedRows = save(db, internalItem);
                if (affectedRows > 0)
                    return SuccessStatusEnum.Success;
                else {
                    recordJson.syncRecordsManager.addEntryWithError(new SyncResult(sentItemInfo, SuccessStatusEnum.InsertOrUpdateError));
                    return SuccessStatusEnum.InsertOrUpdateError;
                }
            }
            recordJson.syncRecordsManager.addEntryWithError(new SyncResult(sentItemInfo, SuccessStatusEnum.ParentNotFound));
            return SuccessStatusEnum.ParentNotFound;
        } catch (Exception e) {
            FileLogger.logException(e);
            return SuccessStatusEnum.Error;
        }
    }

    /**
     * The deletionDate argument is not used in the lookup; the first row with the given UUID is
     * read and passed through RecordsStore.
     */
    public AccountDeposit findByUuid(SQLiteDatabase db, String uuid, Date deletionDate) {
        db = EntryDbHelper.ensureOpen(db);
        Cursor cursor = EntryDbHelper.queryByUuid(
                db,
                "AccountDeposit",
                getColumnNames(),
                uuid
        );
        AccountDeposit alias = null;
        if (cursor.moveToFirst()) {
            AccountDeposit accountDeposit = readFromCursor(db, cursor);
            alias = RecordsStore.getInstance().storeEntry(accountDeposit);
        }
        cursor.close();
        return alias;
    }

    /**
     * Mirrors readFromCursor but builds a SyncAccountDeposit, and adds the UUIDs of the parent and
     * gain accounts so the receiver can resolve them in its own database.
     */
    public String cursorToJson(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        int id = cursor.getInt(cursor.getColumnIndex("AccountDebitId"));
        int parentAccountId = cursor.getInt(cursor.getColumnIndex("FK_AccountId"));
        String openedAtStr = cursor.getString(cursor.getColumnIndex("OpenedAt"));
        String closedAtStr = cursor.getString(cursor.getColumnIndex("ClosedAt"));
        double rateIncrease = cursor.getDouble(cursor.getColumnIndex("RateIncrease"));
        int rateIncreaseKind = cursor.getInt(cursor.getColumnIndex("RateIncreaseKind"));
        int isAutoReplenish = cursor.getInt(cursor.getColumnIndex("IsAutoReplenish"));
        int isMoneyBox = cursor.getInt(cursor.getColumnIndex("IsMoneyBox"));
        int extraFeeKind = cursor.getInt(cursor.getColumnIndex("ExtraFeeKind"));
        String extraFeeDateStr = cursor.getString(cursor.getColumnIndex("ExtraFeeDate"));
        int isCapitalization = cursor.getInt(cursor.getColumnIndex("IsCapitalization"));
        int gainAccountId = cursor.getInt(cursor.getColumnIndex("FK_GainAccountId"));
        int isFloatRate = cursor.getInt(cursor.getColumnIndex("IsFloatRate"));
        Date openedAt = DateHelper.parseDateTime(openedAtStr);
        Date closedAt = DateHelper.parseDateTime(closedAtStr);
        Date extraFeeDate = DateHelper.parseDateTime(extraFeeDateStr);
        SyncAccountDeposit syncAccountDeposit = new SyncAccountDeposit();
        syncAccountDeposit.id = id;
        syncAccountDeposit.parentAccountId = parentAccountId;
        syncAccountDeposit.openedAt = openedAt;
        syncAccountDeposit.closedAt = closedAt;
        syncAccountDeposit.rateIncrease = rateIncrease;
        // Uses the same ordinal decoding as readFromCursor, with the same range rule.
        syncAccountDeposit.rateIncreaseKind = RateIncreaseKindEnum.values()[rateIncreaseKind];
        syncAccountDeposit.isAutoReplenish = isAutoReplenish > 0;
        syncAccountDeposit.isMoneyBox = isMoneyBox > 0;
        syncAccountDeposit.extraFeeKind = ExtraFeeKindEnum.values()[extraFeeKind];
        syncAccountDeposit.extraFeeDate = extraFeeDate;
        syncAccountDeposit.isCapitalization = isCapitalization > 0;
        syncAccountDeposit.gainAccountId = gainAccountId;
        syncAccountDeposit.isFloatRate = isFloatRate > 0;
        EntryDbHelper.readSyncBaseFields(syncAccountDeposit, cursor);
        // Local account ids mean nothing on another device, so the UUID of each referenced Account
        // row is looked up and sent alongside the id.
        syncAccountDeposit.parentAccountUuid = EntryDbHelper.findUuid(db, "Account", "AccountId", parentAccountId);
        // A gain account id of 0 from a NULL column is looked up as is.
        syncAccountDeposit.gainAccountUuid = EntryDbHelper.findUuid(db, "Account", "AccountId", gainAccountId);
        return JsonHelper.toJson(syncAccountDeposit);
    }

    @Override
    public String getTableName() {
        return "AccountDeposit";
    }

    /**
     * Builds the CREATE TABLE statement; the column names must match getColumnNames and the
     * ContentValues keys in save.
     */
    public String getCreateTableSql() {
        final String DELIMETER = ", ";
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append("AccountDeposit").append(" (");
        sb.append("AccountDebitId").append(" integer primary key autoincrement").append(DELIMETER);
        sb.append("FK_AccountId").append(" integer not null").append(DELIMETER);
        sb.append("OpenedAt").append(" date").append(DELIMETER);
        sb.append("ClosedAt").append(" date").append(DELIMETER);
        sb.append("RateIncrease").append(" double").append(DELIMETER);
        sb.append("RateIncreaseKind").append(" integer").append(DELIMETER);
        sb.append("IsAutoReplenish").append(" boolean").append(DELIMETER);
        sb.append("IsMoneyBox").append(" boolean").append(DELIMETER);
        sb.append("ExtraFeeKind").append(" integer").append(DELIMETER);
        sb.append("ExtraFeeDate").append(" date").append(DELIMETER);
        sb.append("IsCapitalization").append(" boolean").append(DELIMETER);
        sb.append("FK_GainAccountId").append(" integer").append(DELIMETER);
        sb.append("IsFloatRate").append(" boolean").append(DELIMETER);
        sb.append("UUID").append(" varchar(32)").append(DELIMETER);
        sb.append("CreatedAt").append(" datetime").append(DELIMETER);
        // The delimiter after the last column is needed because the foreign key clauses follow in
        // the same definition list.
        sb.append("UpdatedAt").append(" datetime").append(DELIMETER);

        sb.append(" FOREIGN KEY (").append("FK_AccountId").append(") ");
        sb.append("REFERENCES ").append("Account").append(
                "(").append("AccountId").append(") ");

        // The second foreign key clause begins without a separating comma, right after the first
        // clause's closing parenthesis.
        sb.append("FOREIGN KEY (").append("FK_GainAccountId").append(") ");
        sb.append("REFERENCES ").append("Account").append(
                "(").append("AccountId").append(")");


        sb.append(");");
        return sb.toString();
    }

    //**********  MONEY BOX ********************/
    private int saveMoneyBoxes(SQLiteDatabase db, AccountDeposit item) {
        // Sums the rows affected by each money box save; an empty list gives 0.
        int affectedRows = 0;
        for (AccountMoneyBox mb : item.getMoneyBoxList())
            affectedRows += moneyBoxDao.save(db, mb);
        return affectedRows;
    }

    private void loadMoneyBoxes(SQLiteDatabase db, AccountDeposit withLoans) {
        ArrayList<AccountMoneyBox> moneyBoxesItems;
        // The deposit must already have its id, since boxes are found by deposit id; each box is
        // appended through addMoneyBoxItem.
        moneyBoxesItems = moneyBoxDao.getByDepositId(db, withLoans.getId());
        for (AccountMoneyBox item : moneyBoxesItems)
            withLoans.addMoneyBoxItem(item);
    }
}
