/*
 * Maps Reminder objects to and from the Reminders SQLite table, and to and from the JSON records
 * used for sync. Local reads go through readReminder, which turns a cursor row into a Reminder and
 * resolves its wallet, currency and optional parents through the RecordsStore singleton; each
 * lookup then passes the result through RecordsStore.storeEntry. Writes go through saveReminder,
 * which builds ContentValues for EntryDbHelper.save, and insert, update and importRecord all use
 * it. For sync, readJson serializes a row with each parent given by its uuid and the currency by
 * its code, and importRecord resolves those references back to local rows before creating or
 * updating. Enums are stored by ordinal and booleans as integers, so the same encoding has to hold
 * in the create SQL, saveReminder, readReminder and readJson.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ExtraFeeKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ReminderKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ReminderStateEnum;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.dao2.ReminderDao;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.FlaggedEntry;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncReminder;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds no fields of its own: every method works on the database handle the caller passes in, and
 * many of them first route it through EntryDbHelper.ensureOpen and use the handle that comes back.
 */
public class ReminderTable implements ReminderDao {
    @Override
    public int insert(SQLiteDatabase db, Reminder entry) {
        // Insert and update both call saveReminder, so whether a row is added or changed is
        // decided inside EntryDbHelper.save from the reminder it receives, not here.
        return saveReminder(db, entry);
    }

    @Override
    public int update(SQLiteDatabase db, Reminder entry) {
        return saveReminder(db, entry);
    }

    @Override
    public Reminder findByNameAndDate(SQLiteDatabase db, String uuid, Date parentDate) {
        // The lookup uses the uuid alone; parentDate is passed on, but findReminderByUuid does not
        // read it. Null comes back when no row matches.
        return findReminderByUuid(db, uuid, parentDate);
    }

    @Override
    public Reminder getLast(SQLiteDatabase db) {
        return findFirstReminder(db);
    }

    @Override
    public Reminder getById(SQLiteDatabase db, int id) {
        return findReminderById(db, id);
    }

    @Override
    public String getTableName() {
        // The name is used in every query and also tags each exported RecordJson, so it must match
        // the table created by getCreateTableSql.
        return "Reminders";
    }

    /**
     * ReminderKind, PayDateKind, CurrentAction and ActiveStatus hold enum ordinals, and the three
     * Is columns hold integers that readers treat as true when above zero; reordering the
     * constants of any of those enums would change what existing rows mean. Foreign key columns
     * allow NULL, and the UUID column is what importRecord matches rows on.
     */
    public String getCreateTableSql() {
        String sql =
                "create table Reminders (ReminderId integer primary key autoincrement, FK_WalletId integer, Name varchar, ReminderKind integer, FK_ProfitId integer, FK_PayTemplateId integer, FK_AccountPayFromId integer, FK_AccountOpWithId integer, FK_ExpenditureId integer, PaySum double, PayDate date, FK_CurrencyId integer, PayDateKind integer, CurrentAction integer, NextAlarmDate date, FinishAlarmDate date, IsAutoOperation boolean, IsSwitchedOn boolean, IsFillByEntry boolean, ActiveStatus integer, UUID varchar(32), CreatedAt datetime, UpdatedAt datetime, "
                        + " FOREIGN KEY (FK_CurrencyId) REFERENCES Currency(CurrencyId)"
                        + " FOREIGN KEY (FK_WalletId) REFERENCES Wallet(WalletId)"
                        + " FOREIGN KEY (FK_AccountOpWithId) REFERENCES Account(AccountId)"
                        + " FOREIGN KEY (FK_AccountPayFromId) REFERENCES Account(AccountId)"
                        + " FOREIGN KEY (FK_ExpenditureId) REFERENCES Expenditure(ExpenditureId)"
                        + " FOREIGN KEY (FK_PayTemplateId) REFERENCES PaymentTemplate(PaymentTemplateId)"
                        + " FOREIGN KEY (FK_ProfitId) REFERENCES Profit(ProfitId)"
                        + ");";
        return sql;
    }

    public int updateReminder(SQLiteDatabase db, Reminder reminder) {
        return 0;
    }

    /**
     * The order differs from the create statement (Name comes before FK_WalletId). This does no
     * harm because every reader finds columns by name through getColumnIndex. Every name listed
     * must exist in the table, since all queries in this class select exactly this list.
     */
    public String[] getColumns() {
        return new String[]{
                "ReminderId",
                "Name",
                "FK_WalletId",
                "ReminderKind",
                "FK_ProfitId",
                "FK_PayTemplateId",
                "FK_AccountPayFromId",
                "FK_AccountOpWithId",
                "FK_ExpenditureId",
                "PaySum",
                "PayDate",
                "FK_CurrencyId",
                "PayDateKind",
                "CurrentAction",
                "NextAlarmDate",
                "FinishAlarmDate",
                "IsAutoOperation",
                "IsSwitchedOn",
                "IsFillByEntry",
                "ActiveStatus",
                "UUID",
                "CreatedAt",
                "UpdatedAt"
        };
    }

    /**
     * Selects one wallet's rows through EntryDbHelper.queryRecordsUpdatedBetween, using the given
     * ids and the two dates. Each row is serialized with readJson and tagged with the table name,
     * so the importing side can route it back to this table. With no matching rows the result
     * holds an empty list, not null.
     */
    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int walletId, ArrayList<Integer> ids, Date parentDate, Date maxDate) {
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(db, getColumns(), getTableName(), "FK_WalletId", null, walletId, ids, parentDate, maxDate);
        ArrayList<RecordJson> jsons = new ArrayList<>();
        while (cursor.moveToNext()) {
            String json = readJson(db, cursor);
            jsons.add(new RecordJson(getTableName(), json));
        }
        cursor.close();
        RecordsJson entries = new RecordsJson();
        entries.recordJsons = jsons;
        return entries;
    }

    /**
     * The whole batch is handed to EntryDbHelper.syncRecords along with this DAO.
     */
    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson recordsJson) {
        return EntryDbHelper.syncRecords(db, recordsJson, this);
    }

    /**
     * Applies one synced reminder: parse it, resolve its parents, then create or update the local
     * row. Returns ParentNotFound, InsertOrUpdateError or Error on failure; the first two are also
     * reported to recordJson.syncRecordsManager. Success is returned both when the row is saved
     * and when the local copy is kept because it is not older.
     */
    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson){
        try {
            // Every lookup and the final save use the handle that ensureOpen returns, not the one
            // passed in.
            db = EntryDbHelper.ensureOpen(db);

            AccountDbRepository accountDao = new AccountDbRepository();
            ProfitDao profitTable = new ProfitDao();
            PaymentTemplateDao paymentTemplateTable = new PaymentTemplateDao();
            WalletStore walletTable = new WalletStore();
            ExpenditureTable expenditureTable = new ExpenditureTable();

            SyncReminder syncReminder = (SyncReminder) JsonHelper.fromJson(recordJson.json, SyncReminder.class);
            // found stays true only when a local reminder already has this uuid. Its negation is
            // the flag given to FlaggedEntry, so that flag is true for a reminder created here.
            boolean found = true;
            Reminder reminder = findReminderByUuid(db, syncReminder.uuid, null);
            Wallet newWallet = walletTable.findByUuid(db,syncReminder.walletUuid, null);
            // The currency is matched by code rather than uuid, because readJson exports
            // payCurrencyCode instead of a currency id.
            Currency newCurrency = EntryDbHelper.getCurrencyByCode(db, syncReminder.payCurrencyCode);
            Profit newProfit =  profitTable.findProfitByUuid(db,syncReminder.profitUuid, null);
            PaymentTemplate newPaymentTemplate =  paymentTemplateTable.findByUuid(db,syncReminder.payTemplateUuid, null);
            Account newAccountWith =  accountDao.findByUuid(db,syncReminder.accountOperationWithUuid, null);
            Account newAccountFrom =  accountDao.findByUuid(db,syncReminder.accountPayFromAccrualToUuid, null);
            Expenditure newExp =  expenditureTable.findByUuid(db,syncReminder.expenditureUuid, null);
            // Each parent found above is checked, together with the reference it was looked up by,
            // through EntryDbHelper.isValidParent. If any check fails, the record is reported with
            // ParentNotFound and nothing is written, so an existing local row stays as it was.
            if(!EntryDbHelper.isValidParent(newWallet,syncReminder.walletUuid ) ||
                    !EntryDbHelper.isValidParent(newCurrency,syncReminder.payCurrencyCode ) ||
                    !EntryDbHelper.isValidParent(newProfit,syncReminder.profitUuid ) ||
                    !EntryDbHelper.isValidParent(newPaymentTemplate,syncReminder.payTemplateUuid ) ||
                    !EntryDbHelper.isValidParent(newAccountWith,syncReminder.accountOperationWithUuid ) ||
                    !EntryDbHelper.isValidParent(newAccountFrom,syncReminder.accountPayFromAccrualToUuid ) ||
                    !EntryDbHelper.isValidParent(newExp,syncReminder.expenditureUuid )){
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncReminder, SuccessStatusEnum.ParentNotFound));
                return SuccessStatusEnum.ParentNotFound;
            }
            // With no local row, a new Reminder is built, and createdAt, updatedAt and uuid are
            // copied from the sync data so the saved row carries the sender's identity and
            // timestamps.
            if (reminder == null) {
                found = false;
                reminder = new Reminder(newWallet, syncReminder.reminderKind);
                reminder.setCreatedAt(syncReminder.createdAt);
                reminder.setUpdatedAt(syncReminder.updatedAt);
                reminder.setUuid(syncReminder.uuid);
            } else {
                // An existing row is overwritten only when isOlderThen says the local reminder is
                // older than syncReminder.updatedAt. Otherwise it is left untouched, and the call
                // still reports Success without adding anything to syncRecordsManager.
                if (!reminder.isOlderThen(syncReminder.updatedAt)) return SuccessStatusEnum.Success;
            }
            // Every field is assigned, including wallet and kind, which the constructor already
            // set for a new reminder, so new and existing reminders end up with the same content
            // before saving.
            reminder.name = syncReminder.name;
            reminder.wallet = newWallet;
            reminder.reminderKind = syncReminder.reminderKind;
            reminder.profitToIncrease = newProfit;
            reminder.paymentTemplatePayTo = newPaymentTemplate;
            reminder.accountPayFromAccrualTo = newAccountFrom;
            reminder.accountOperationWith = newAccountWith;
            reminder.payCurrency = newCurrency;
            reminder.expenditurePayTo = newExp;
            reminder.paySum = syncReminder.paySum;
            reminder.payDate = syncReminder.payDate;
            reminder.state = syncReminder.state;
            reminder.payKind = syncReminder.payKind;
            reminder.nextAlarmDate = syncReminder.nextAlarmDate;
            reminder.finishAlardDate = syncReminder.finishAlardDate;
            reminder.isAutoOperation = syncReminder.isAutoOperation;
            reminder.isSwitchedOn = syncReminder.isSwitchedOn;
            reminder.isFillByEntry = syncReminder.isFillByEntry;
            reminder.status = syncReminder.status;
            // A save result above zero counts as success and is recorded with the
            // created-or-updated flag; zero or below becomes InsertOrUpdateError.
            if (saveReminder(db, reminder) > 0) {
                recordJson.syncRecordsManager.addReminder(new FlaggedEntry<Reminder>(reminder, !found));
                return SuccessStatusEnum.Success;
            } else {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncReminder, SuccessStatusEnum.InsertOrUpdateError));
                return SuccessStatusEnum.InsertOrUpdateError;
            }
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return SuccessStatusEnum.Error;
        }
    }

    /**
     * Reads only the first row that EntryDbHelper.queryByUuid returns and does not use parentDate.
     * Returns null when nothing matches.
     */
    public Reminder findReminderByUuid(SQLiteDatabase db, String uuid, Date parentDate){
        Cursor cursor = EntryDbHelper.queryByUuid(db, getTableName(), getColumns(), uuid);
        Reminder entry = null;
        if(cursor.moveToFirst()){
            entry = readReminder(db, cursor);
            // The freshly read reminder is replaced by whatever RecordsStore.storeEntry returns,
            // so callers get the records store's instance for this entry.
            entry = RecordsStore.getInstance().storeEntry(entry);
        }
        cursor.close();
        return entry;
    }

    /**
     * Builds the sync form of the cursor's current row. Unlike readReminder, it keeps the raw
     * local foreign key ids and adds each parent's uuid and the currency code, because
     * importRecord on the receiving side resolves parents only through those. The cursor is
     * neither moved nor closed here.
     */
    public String readJson(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);

        int reminderId = cursor.getInt(cursor.getColumnIndex("ReminderId"));
        String reminderName = cursor.getString(cursor.getColumnIndex("Name"));
        int walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        int reminderKind = cursor.getInt(cursor.getColumnIndex("ReminderKind"));
        // A NULL foreign key column reads as 0 through getInt, which is how an absent optional
        // parent shows up in these ids.
        int profitId = cursor.getInt(cursor.getColumnIndex("FK_ProfitId"));
        int paymentTemplateId = cursor.getInt(cursor.getColumnIndex("FK_PayTemplateId"));
        int accountPayFromAccrualToId = cursor.getInt(cursor.getColumnIndex("FK_AccountPayFromId"));
        int accountOperationWithId = cursor.getInt(cursor.getColumnIndex("FK_AccountOpWithId"));
        int currencyId = cursor.getInt(cursor.getColumnIndex("FK_CurrencyId"));
        int expenditureId = cursor.getInt(cursor.getColumnIndex("FK_ExpenditureId"));
        double paySum = cursor.getDouble(cursor.getColumnIndex("PaySum"));
        String payDateStr = cursor.getString(cursor.getColumnIndex("PayDate"));
        int payKindTypeId = cursor.getInt(cursor.getColumnIndex("PayDateKind"));
        int reminderState = cursor.getInt(cursor.getColumnIndex("CurrentAction"));
        String nextAlarmDateStr = cursor.getString(cursor.getColumnIndex("NextAlarmDate"));
        String finishDateStr = cursor.getString(cursor.getColumnIndex("FinishAlarmDate"));
        int isGenerateOperationAutomaticallyInt = cursor.getInt(cursor.getColumnIndex("IsAutoOperation"));
        int isSentAlarmInt = cursor.getInt(cursor.getColumnIndex("IsSwitchedOn"));
        int isFillByNextEntryInt = cursor.getInt(cursor.getColumnIndex("IsFillByEntry"));
        int statusInt = cursor.getInt(cursor.getColumnIndex("ActiveStatus"));

        SyncReminder reminder = new SyncReminder();
        reminder.id = reminderId;
        reminder.name = reminderName;
        reminder.walletId = walletId;
        // Stored ordinals index straight into values(). A stored number outside an enum's range,
        // for example 5 for an enum with three constants, throws ArrayIndexOutOfBoundsException,
        // and nothing in readJson or exportRecords catches it.
        reminder.reminderKind = ReminderKindEnum.values()[reminderKind];
        reminder.profitToIncreaseId = profitId;
        reminder.paymentTemplatePayToId = paymentTemplateId;
        reminder.accountPayFromAccrualToId = accountPayFromAccrualToId;
        reminder.accountOperationWithId = accountOperationWithId;
        reminder.payCurrencyId = currencyId;
        reminder.expenditurePayToId = expenditureId;
        reminder.paySum = paySum;
        reminder.payDate = DateHelper.parseDateTime(payDateStr);
        reminder.state = ReminderStateEnum.values()[reminderState];
        reminder.payKind = ExtraFeeKindEnum.values()[payKindTypeId];
        reminder.nextAlarmDate = DateHelper.parseDateTime(nextAlarmDateStr);
        reminder.finishAlardDate = DateHelper.parseDateTime(finishDateStr);
        // Any value above zero counts as true, so a stored 1 gives true and a stored 0 or NULL
        // gives false.
        reminder.isAutoOperation = isGenerateOperationAutomaticallyInt > 0;
        reminder.isSwitchedOn = isSentAlarmInt > 0;
        reminder.isFillByEntry = isFillByNextEntryInt > 0;
        reminder.status = ActiveStatusEnum.values()[statusInt];

        EntryDbHelper.readSyncBaseFields(reminder, cursor);

        // Each parent reference is exported as the uuid found by its local id. Both account
        // references look up the same Account table and key column, and differ only in which id
        // they pass.
        reminder.walletUuid = EntryDbHelper.findUuid(db, "Wallet", "WalletId", walletId);
        reminder.profitUuid = EntryDbHelper.findUuid(db, "Profit", "ProfitId", profitId);
        reminder.payTemplateUuid = EntryDbHelper.findUuid(db, "PaymentTemplate", "PaymentTemplateId", paymentTemplateId);
        reminder.accountOperationWithUuid = EntryDbHelper.findUuid(db, "Account", "AccountId", accountOperationWithId);
        reminder.accountPayFromAccrualToUuid = EntryDbHelper.findUuid(db, "Account", "AccountId", accountPayFromAccrualToId);
        reminder.expenditureUuid = EntryDbHelper.findUuid(db, "Expenditure", "ExpenditureId", expenditureId);

        // The currency travels as its code, which importRecord passes to
        // EntryDbHelper.getCurrencyByCode.
        reminder.payCurrencyCode = EntryDbHelper.getCurrencyCode(db, currencyId);

        return JsonHelper.toJson(reminder);
    }

    @Override
    public ArrayList<Reminder> getAll(SQLiteDatabase db) {
        return null;
    }

    /**
     * Writes the reminder through EntryDbHelper.save with ReminderId as the key column and returns
     * that result, which importRecord treats as success when above zero. wallet, reminderKind,
     * payKind, state and status are dereferenced without checks, so each must be non-null.
     * Optional parents and dates are put only when present, so on insert their columns stay NULL.
     */
    public int saveReminder(SQLiteDatabase db, Reminder reminder) {
        db = EntryDbHelper.ensureOpen(db);
        ContentValues values = new ContentValues();
        values.put("Name", reminder.name);
        values.put("FK_WalletId", reminder.wallet.getId());
        values.put("ReminderKind", reminder.reminderKind.ordinal());
        if (reminder.profitToIncrease != null)
            values.put("FK_ProfitId", reminder.profitToIncrease.getId());
        if (reminder.paymentTemplatePayTo != null)
            values.put("FK_PayTemplateId", reminder.paymentTemplatePayTo.getId());
        if (reminder.accountPayFromAccrualTo != null)
            values.put("FK_AccountPayFromId", reminder.accountPayFromAccrualTo.getId());
        if (reminder.accountOperationWith != null)
            values.put("FK_AccountOpWithId", reminder.accountOperationWith.getId());
        if (reminder.expenditurePayTo != null)
            values.put("FK_ExpenditureId", reminder.expenditurePayTo.getId());
        values.put("PaySum", reminder.paySum);
        // Dates are stored as text from DateHelper.formatDateTime, the form that readReminder and
        // readJson parse back with DateHelper.parseDateTime.
        if (reminder.payDate != null)
            values.put("PayDate", DateHelper.formatDateTime(reminder.payDate));
        if (reminder.payCurrency != null)
            values.put("FK_CurrencyId", reminder.payCurrency.getId());
        values.put("PayDateKind", reminder.payKind.ordinal());
        values.put("CurrentAction", reminder.state.ordinal());
        if (reminder.nextAlarmDate != null)
            values.put("NextAlarmDate", DateHelper.formatDateTime(reminder.nextAlarmDate));
        if (reminder.finishAlardDate != null)
            values.put("FinishAlarmDate", DateHelper.formatDateTime(reminder.finishAlardDate));
        // Booleans are bound as SQLite integers 1 or 0, which is what the greater-than-zero tests
        // in readReminder and readJson expect.
        values.put("IsSwitchedOn", reminder.isSwitchedOn);
        values.put("IsFillByEntry", reminder.isFillByEntry);
        values.put("IsAutoOperation", reminder.isAutoOperation);
        values.put("ActiveStatus", reminder.status.ordinal());
        return EntryDbHelper.save(reminder, values, getTableName(), "ReminderId", db);
    }

    /**
     * Queries by primary key, so at most one row can match. Returns null when none does, and
     * otherwise the instance RecordsStore.storeEntry returns.
     */
    public Reminder findReminderById(SQLiteDatabase db, int reminderId) {
        db = EntryDbHelper.ensureOpen(db);
        Cursor cursor = db.query(getTableName(), getColumns(), "ReminderId = ?", new String[]{String.valueOf(reminderId)}, null, null, null);
        Reminder reminder = null;
        if (cursor.moveToFirst()) {
            reminder = readReminder(db, cursor);
            reminder = RecordsStore.getInstance().storeEntry(reminder);
        }
        cursor.close();
        return reminder;
    }

    public Reminder findFirstReminder(SQLiteDatabase db) {
        return null;
    }

    /**
     * Turns the cursor's current row into a full Reminder. Wallet and currency are fetched through
     * the records store for any id, including 0. Profit, expenditure, template and both accounts
     * are fetched only for a non-zero id and left null otherwise, which matches the NULL columns
     * saveReminder leaves for absent parents. The caller owns the cursor and its position.
     */
    public Reminder readReminder(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        int id = cursor.getInt(cursor.getColumnIndex("ReminderId"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        int walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        int reminderKindInt = cursor.getInt(cursor.getColumnIndex("ReminderKind"));
        int profitId = cursor.getInt(cursor.getColumnIndex("FK_ProfitId"));
        int paymentTemplateId = cursor.getInt(cursor.getColumnIndex("FK_PayTemplateId"));
        int accountPayFromId = cursor.getInt(cursor.getColumnIndex("FK_AccountPayFromId"));
        int accountOpWithId = cursor.getInt(cursor.getColumnIndex("FK_AccountOpWithId"));
        int currencyId = cursor.getInt(cursor.getColumnIndex("FK_CurrencyId"));
        int expId = cursor.getInt(cursor.getColumnIndex("FK_ExpenditureId"));
        double paySum = cursor.getDouble(cursor.getColumnIndex("PaySum"));
        String payDateStr = cursor.getString(cursor.getColumnIndex("PayDate"));
        int extraFeeTypeIdInt = cursor.getInt(cursor.getColumnIndex("PayDateKind"));
        int stateInt = cursor.getInt(cursor.getColumnIndex("CurrentAction"));
        String nextAlarmStr = cursor.getString(cursor.getColumnIndex("NextAlarmDate"));
        String formAlarmStr = cursor.getString(cursor.getColumnIndex("FinishAlarmDate"));
        int isAutoOperationInt = cursor.getInt(cursor.getColumnIndex("IsAutoOperation"));
        int isSwitchedOnInt = cursor.getInt(cursor.getColumnIndex("IsSwitchedOn"));
        int isFillByEntryInt = cursor.getInt(cursor.getColumnIndex("IsFillByEntry"));
        int activeStatusInt = cursor.getInt(cursor.getColumnIndex("ActiveStatus"));

        RecordsStore recordsStore = RecordsStore.getInstance();
        Wallet wallet = recordsStore.getWallet(db, walletId);
        // The ChildKindEnum argument tells the records store which kind of entry to return, and
        // the result is cast to the matching type.
        Profit profit = (profitId != 0) ? (Profit) recordsStore.getEntry(db, profitId, ChildKindEnum.Profit) : null;
        Expenditure expenditure = (expId != 0) ? (Expenditure) recordsStore.getEntry(db, expId, ChildKindEnum.Expenditure) : null;
        // The payment template is taken from the records store cache by id, or else loaded from
        // the database through its uuid.
        PaymentTemplate paymentTemplate = (paymentTemplateId != 0) ? recordsStore.findCached(paymentTemplateId, PaymentTemplate.class) : null;
        if (paymentTemplateId != 0 && paymentTemplate == null)
            paymentTemplate = new PaymentTemplateDao().findByUuid(db, EntryDbHelper.findUuid(db, "PaymentTemplate", "PaymentTemplateId", paymentTemplateId), null);
        Account accountPayFromAccrualTo = (accountPayFromId != 0) ? (Account) recordsStore.getEntry(db, accountPayFromId, ChildKindEnum.Account) : null;
        Account accountOpWith = (accountOpWithId != 0) ? (Account) recordsStore.getEntry(db, accountOpWithId, ChildKindEnum.Account) : null;
        Currency currency = recordsStore.getCurrency(db, currencyId);

        // Enum ordinals index values() in the same way as readJson. The three dates are parsed
        // from the text saveReminder wrote.
        Reminder reminder = new Reminder(id, wallet, name, ReminderKindEnum.values()[reminderKindInt],
                profit, expenditure, paymentTemplate, accountPayFromAccrualTo, accountOpWith, DateHelper.parseDateTime(payDateStr), ExtraFeeKindEnum.values()[extraFeeTypeIdInt], paySum,
                currency, ActiveStatusEnum.values()[activeStatusInt], ReminderStateEnum.values()[stateInt], DateHelper.parseDateTime(nextAlarmStr), DateHelper.parseDateTime(formAlarmStr),
                isAutoOperationInt > 0, isSwitchedOnInt > 0, isFillByEntryInt > 0);

        // Base columns shared by all entries are filled in after construction, from the same row.
        EntryDbHelper.readBaseFields(reminder, cursor);

        return reminder;
    }

    /**
     * Returns every reminder of one wallet, each read with readReminder and passed through
     * RecordsStore.storeEntry. An owner with no reminders yields an empty list, never null.
     */
    @Override
    public ArrayList<Reminder> getAllByOwner(SQLiteDatabase db, int ownerId) {
        db = EntryDbHelper.ensureOpen(db);
        ArrayList<Reminder> lst = new ArrayList<>();
        Cursor cursor = db.query(getTableName(), getColumns(), "FK_WalletId = ?", new String[]{String.valueOf(ownerId)}, null, null, null);
        while (cursor.moveToNext()) {
            Reminder reminder = readReminder(db, cursor);
            reminder = RecordsStore.getInstance().storeEntry(reminder);
            lst.add(reminder);
        }
        cursor.close();
        return lst;
    }

    //напоминания по кошельку и доходу
    @Override
    public ArrayList<Reminder> getProfitReminders(SQLiteDatabase db, int walletId, int profitId) {
        db = EntryDbHelper.ensureOpen(db);
        ArrayList<Reminder> lst = new ArrayList<>();
        // Only wallet and profit are matched, with no ReminderKind filter, unlike the deposit and
        // credit queries below.
        Cursor cursor = db.query(getTableName(), getColumns(), "FK_WalletId = ? AND FK_ProfitId = ?", new String[]{String.valueOf(walletId), String.valueOf(profitId)}, null, null, null);
        while (cursor.moveToNext()) {
            Reminder reminder = readReminder(db, cursor);
            reminder = RecordsStore.getInstance().storeEntry(reminder);
            lst.add(reminder);
        }
        cursor.close();
        return lst;
    }

    /**
     * Matches on FK_AccountOpWithId, not FK_AccountPayFromId, and on the Deposit ordinal in
     * ReminderKind. This relies on saveReminder storing the kind as its ordinal.
     */
    @Override
    public ArrayList<Reminder> getDepositReminders(SQLiteDatabase db, int walletId, int accountId) {
        db = EntryDbHelper.ensureOpen(db);
        ArrayList<Reminder> lst = new ArrayList<>();
        Cursor cursor = db.query(getTableName(), getColumns(), "FK_WalletId = ? AND FK_AccountOpWithId = ? AND ReminderKind = ?", new String[]{String.valueOf(walletId),
                String.valueOf(accountId), String.valueOf(ReminderKindEnum.Deposit.ordinal())}, null, null, null);
        while (cursor.moveToNext()) {
            Reminder reminder = readReminder(db, cursor);
            reminder = RecordsStore.getInstance().storeEntry(reminder);
            lst.add(reminder);
        }
        cursor.close();
        return lst;
    }

    /**
     * Same query as getDepositReminders but bound to the Credit ordinal. String.valueOf turns that
     * ordinal into the text bound to the third placeholder.
     */
    @Override
    public ArrayList<Reminder> getCreditReminders(SQLiteDatabase db, int walletId, int accountId) {
        db = EntryDbHelper.ensureOpen(db);
        ArrayList<Reminder> lst = new ArrayList<>();
        Cursor cursor = db.query(getTableName(), getColumns(), "FK_WalletId = ? AND FK_AccountOpWithId = ? AND ReminderKind = ?", new String[]{String.valueOf(walletId),
                String.valueOf(accountId), String.valueOf(ReminderKindEnum.Credit.ordinal())}, null, null, null);
        while (cursor.moveToNext()) {
            Reminder reminder = readReminder(db, cursor);
            reminder = RecordsStore.getInstance().storeEntry(reminder);
            lst.add(reminder);
        }
        cursor.close();
        return lst;
    }
}
