/*
 * Stores credit card settings in the CreditCard table of a SQLite database and moves them between
 * devices as JSON sync records. Local writes go through saveCard, which flattens a CreditCard into
 * ContentValues. The find methods query a row, rebuild it with readCard (which also loads the
 * card's purchase periods) and hand it to the shared RecordsStore. For sync, exportRecords turns
 * rows into SyncCreditCard JSON that carries the parent account's UUID. importRecord parses such
 * JSON, resolves the parent account by that UUID and writes the card only when it is new or the
 * stored copy is older.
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
import com.ixrivan.keepfinance.data.domain.CreditCard;
import com.ixrivan.keepfinance.data.domain.enums.CreditPeriodKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.CreditRateKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.FineNoPayKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.GracePeriodKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncCreditCard;
import com.ixrivan.keepfinance.log.FileLogger;

import java.util.ArrayList;
import java.util.Date;

public class CreditCardDao implements BaseDao {
    /**
     * Used only by readCard to attach purchase periods to each card it builds; one instance serves
     * every call on this DAO.
     */
    private CreditCardPurchasePeriodDao relatedLoader = new CreditCardPurchasePeriodDao();

    @Override
    public int insert(SQLiteDatabase db, AbstractEntry entry) {
        // insert and update both call saveCard, so the choice between inserting and updating is
        // left to EntryDbHelper.save with the card and its id column.
        return saveCard(db, (CreditCard) entry);
    }

    @Override
    public int update(SQLiteDatabase db, AbstractEntry entry) {
        return saveCard(db, (CreditCard) entry);
    }

    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase db, String name, Date date) {
        // The name argument is treated as a UUID, so this lookup finds a card only when name holds
        // that card's UUID.
        return findByUuid(db, name, date);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase db) {
        return createEmptyCard(db);
    }

    @Override
    public AbstractEntry getById(SQLiteDatabase db, int id) {
        return findById(db, id);
    }

    @Override
    public String getTableName() {
        return "CreditCard";
    }

    /**
     * Enum columns hold ordinal integers, and IsCashBecomeCredit holds 1 or 0. Each card row must
     * point at an existing Account row through FK_AccountId.
     */
    public String createTableSql() {
        return "create table " + getTableName() + " (" +
                "CreditCardId integer primary key autoincrement, " +
                "FK_AccountId integer not null, " +
                "CreditLimit double, " +
                "GracePeriodKind integer, " +
                "CreditPeriodKind integer, " +
                "PeriodDay integer, " +
                "GracePeriodCount integer, " +
                "CreditRate double, " +
                "MinPaySum double, " +
                "MinPayPercentage double, " +
                "CashCommissionRate double, " +
                "CashCommissionSum double, " +
                "IsCashBecomeCredit boolean, " +
                "CreditRateSumKind integer, " +
                "FineKindNoPay integer, " +
                "FineRate double, " +
                "FineFixSum double, " +
                "UUID varchar(32)" + ", " +
                "CreatedAt datetime" + ", " +
                "UpdatedAt datetime" + ", " +
                " FOREIGN KEY (FK_AccountId) REFERENCES Account(AccountId));";
    }

    public int saveCard(SQLiteDatabase db, CreditCard card) {
        // saveCard needs a non-null parentAccount, because getId() is called on it directly.
        db = EntryDbHelper.ensureOpen(db);

        ContentValues cv = new ContentValues();

        cv.put("FK_AccountId", card.parentAccount.getId());
        cv.put("CreditLimit", card.creditLimit);
        // Enums are stored by ordinal, so reordering or inserting constants in any of these enums
        // changes the meaning of rows already saved. readCard maps them back with values()[i].
        cv.put("GracePeriodKind", card.gracePeriodKind.ordinal());
        cv.put("PeriodDay", card.periodDay);
        cv.put("GracePeriodCount", card.gracePeriodDayCount);
        cv.put("CreditRate", card.creditRate);
        cv.put("MinPaySum", card.minPaySum);
        cv.put("MinPayPercentage", card.minPayPercentage);
        cv.put("CashCommissionRate", card.cashCommissionRate);
        cv.put("CashCommissionSum", card.cashCommissionSum);
        // The boolean is written as 1 or 0 in SQLite, and readCard turns it back with getInt > 0.
        cv.put("IsCashBecomeCredit", card.isCashBecomeCredit);
        cv.put("CreditRateSumKind", card.creditRateKind.ordinal());
        cv.put("CreditPeriodKind", card.creditPeriodKind.ordinal());
        cv.put("FineKindNoPay", card.fineNoPayKind.ordinal());
        // The finePercentages field goes to the FineRate column, and both readCard and
        // readCardJson read FineRate back into finePercentages.
        cv.put("FineRate", card.finePercentages);
        cv.put("FineFixSum", card.fineFixSum);

        // Returns the helper's result unchanged; importRecord treats any value above zero as a
        // successful write.
        return EntryDbHelper.save(card, cv, getTableName(), "CreditCardId", db);
    }


    public CreditCard findByAccountId(SQLiteDatabase db, int accountId) {
        db = EntryDbHelper.ensureOpen(db);

        // Only the first matching row is read, so if several cards share one account, the rest are
        // ignored. Returns null when none match.
        Cursor c = db.query(getTableName(), columnNames(), "FK_AccountId = ?", new String[]{String.valueOf(accountId)}, null, null, null);

        CreditCard card = null;
        if (c.moveToFirst()) {
            card = readCard(db, c);
            // The instance returned by storeEntry replaces the freshly read card, so callers get
            // whatever object the store hands back.
            card = RecordsStore.getInstance().storeEntry(card);
        }
        c.close();
        return card;
    }

    public CreditCard findById(SQLiteDatabase db, int id) {
        db = EntryDbHelper.ensureOpen(db);

        Cursor c = db.query(getTableName(), columnNames(), "CreditCardId = ?", new String[]{String.valueOf(id)}, null, null, null);

        CreditCard card = null;
        if (c.moveToFirst()) {
            card = readCard(db, c);
            card = RecordsStore.getInstance().storeEntry(card);
        }
        c.close();
        return card;
    }

    /**
     * Columns are found by name, so the cursor's projection order does not matter, but every
     * column read here must be in the projection. An enum integer outside the range of its enum's
     * values() throws ArrayIndexOutOfBoundsException.
     */
    public CreditCard readCard(SQLiteDatabase db, Cursor c) {
        db = EntryDbHelper.ensureOpen(db);

        int id = c.getInt(c.getColumnIndex("CreditCardId"));
        int accountId = c.getInt(c.getColumnIndex("FK_AccountId"));
        double creditLimit = c.getDouble(c.getColumnIndex("CreditLimit"));
        int gracePeriodKind = c.getInt(c.getColumnIndex("GracePeriodKind"));
        int periodDay = c.getInt(c.getColumnIndex("PeriodDay"));
        int gracePeriodCount = c.getInt(c.getColumnIndex("GracePeriodCount"));
        double creditRate = c.getDouble(c.getColumnIndex("CreditRate"));
        double minPaySum = c.getDouble(c.getColumnIndex("MinPaySum"));
        double minPayPercentage = c.getDouble(c.getColumnIndex("MinPayPercentage"));
        double cashCommissionRate = c.getDouble(c.getColumnIndex("CashCommissionRate"));
        double cashCommissionSum = c.getDouble(c.getColumnIndex("CashCommissionSum"));
        // Any positive stored value reads as true.
        boolean isCashBecomeCredit = c.getInt(c.getColumnIndex("IsCashBecomeCredit")) > 0;
        int creditRateKindInt = c.getInt(c.getColumnIndex("CreditRateSumKind"));
        int creditPeriodInt = c.getInt(c.getColumnIndex("CreditPeriodKind"));
        int fineNoPayKindInt = c.getInt(c.getColumnIndex("FineKindNoPay"));
        double finePercentages = c.getDouble(c.getColumnIndex("FineRate"));
        double fineFixSum = c.getDouble(c.getColumnIndex("FineFixSum"));

        RecordsStore recordsStore = RecordsStore.getInstance();

        // The parent account comes from the RecordsStore cache by id; this method does not query
        // the Account table for it.
        CreditCard card = new CreditCard(id, recordsStore.findCached(accountId, Account.class));
        // Fills the fields common to all entries from the same cursor row before the card-specific
        // fields are set.
        EntryDbHelper.readBaseFields(card, c);

        card.creditLimit = creditLimit;
        card.gracePeriodKind = GracePeriodKindEnum.values()[gracePeriodKind];
        card.periodDay = periodDay;
        card.gracePeriodDayCount = gracePeriodCount;
        card.creditRate = creditRate;
        card.minPaySum = minPaySum;
        card.minPayPercentage = minPayPercentage;
        card.cashCommissionRate = cashCommissionRate;
        card.cashCommissionSum = cashCommissionSum;
        card.isCashBecomeCredit = isCashBecomeCredit;
        card.creditRateKind = CreditRateKindEnum.values()[creditRateKindInt];
        card.fineNoPayKind = FineNoPayKindEnum.values()[fineNoPayKindInt];
        card.finePercentages = finePercentages;
        card.fineFixSum = fineFixSum;
        card.creditPeriodKind = CreditPeriodKindEnum.values()[creditPeriodInt];
        // Loading purchase periods issues further queries on the same database. Every find method
        // here, including the UUID lookup inside importRecord, therefore also loads the periods.
        relatedLoader.loadPurchasePeriods(db, card);

        return card;
    }


    /**
     * This is the projection for every query in this class. readCard and readCardJson look columns
     * up by name, so a column they read that is missing here would not be found.
     */
    public String[] columnNames() {
        return new String[]{"CreditCardId", "FK_AccountId", "CreditLimit", "GracePeriodKind", "CreditRate", "MinPaySum",
                "MinPayPercentage", "CashCommissionRate", "CashCommissionSum", "IsCashBecomeCredit", "CreditRateSumKind",
                "FineKindNoPay", "FineRate", "FineFixSum", "PeriodDay", "GracePeriodCount", "CreditPeriodKind",
                "UUID", "CreatedAt", "UpdatedAt"
        };
    }

    @Override
    public RecordsJson exportRecords(SQLiteDatabase __db,
                                     int ___deviceId,
                                     ArrayList syncRecordsJsons,
                                     Date minDate,
                                     Date dateNow) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(__db);

        // Row selection is done entirely by the helper, from the table, the FK column, the device
        // id, the list of sync records and the date window. Each row it returns becomes one JSON
        // record.
        Cursor c = EntryDbHelper.queryRecordsUpdatedBetween(
                db,
                columnNames(),
                getTableName(),
                null,
                "FK_AccountId",
                ___deviceId,
                syncRecordsJsons,
                minDate,
                dateNow);

        ArrayList<RecordJson> recordJsonArrayList = new ArrayList<>();
        // moveToNext starts before the first row, so every row is visited. An empty cursor yields
        // a RecordsJson with an empty list.
        while (c.moveToNext()) {
            String json = readCardJson(db, c);
            // Each record is tagged with this table's name together with the card's JSON.
            recordJsonArrayList.add(new RecordJson(this.getTableName(), json));
        }

        c.close();

        RecordsJson recordsJson = new RecordsJson();
        recordsJson.recordJsons = recordJsonArrayList;

        return recordsJson;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson records) {
        // This DAO is passed to the shared helper so that the helper can work with its methods
        // during the import.
        return EntryDbHelper.syncRecords(
                db,
                records,
                this);
    }

    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase __db, RecordJson recordJson) {
        try {
            SQLiteDatabase db = EntryDbHelper.ensureOpen(__db);
            AccountDbRepository accountDbRepository = new AccountDbRepository();

            // The parsed object is cast to SyncCreditCard. A parse or cast failure lands in the
            // catch block and returns Error.
            SyncCreditCard syncEntry = (SyncCreditCard) JsonHelper.fromJson(recordJson.json, SyncCreditCard.class);

            CreditCard pendingEntry;

            //проверка дублей по uuid
            pendingEntry = this.findByUuid(db, syncEntry.uuid, null);

            // The parent is resolved by the UUID the exporter wrote into parentAccountUuid, not by
            // the sender's local account id.
            Account account = accountDbRepository.findByUuid(db, syncEntry.parentAccountUuid, null);
            // This check runs before the age check, so even a record for an existing card reports
            // ParentNotFound when its parent cannot be resolved. Nothing is written in that case.
            if (!EntryDbHelper.isValidParent(account, syncEntry.parentAccountUuid)) {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncEntry, SuccessStatusEnum.ParentNotFound));
                return SuccessStatusEnum.ParentNotFound;
            }


            if (pendingEntry != null) {
                // If isOlderThen reports the stored card as not older than the incoming updatedAt,
                // the method returns Success without writing. Importing the same JSON a second
                // time therefore changes nothing.
                if (!pendingEntry.isOlderThen(syncEntry.updatedAt)) {
                    return SuccessStatusEnum.Success;//не старее, нет необходимости
                }
            } else {
                //если не найден, то создаем
                pendingEntry = new CreditCard(account);
                // A new card takes its creation time, update time and UUID from the incoming
                // record, so later syncs find it by the same UUID. An existing card keeps its own
                // UUID.
                pendingEntry.setCreatedAt(syncEntry.createdAt);
                pendingEntry.setUpdatedAt(syncEntry.updatedAt);
                pendingEntry.setUuid(syncEntry.uuid);
            }

            // The parent is reassigned for existing cards too, so a card that now belongs to
            // another account in the incoming record follows it.
            pendingEntry.parentAccount = account;

            pendingEntry.creditLimit = syncEntry.creditLimit;
            pendingEntry.gracePeriodKind = syncEntry.gracePeriodKind;
            pendingEntry.periodDay = syncEntry.periodDay;
            pendingEntry.gracePeriodDayCount = syncEntry.gracePeriodDayCount;
            pendingEntry.creditRate = syncEntry.creditRate;
            pendingEntry.minPaySum = syncEntry.minPaySum;
            pendingEntry.minPayPercentage = syncEntry.minPayPercentage;
            pendingEntry.cashCommissionRate = syncEntry.cashCommissionRate;
            pendingEntry.cashCommissionSum = syncEntry.cashCommissionSum;
            pendingEntry.isCashBecomeCredit = syncEntry.isCashBecomeCredit;

            // Enums arrive as enum values from the parsed object; saveCard converts them to
            // ordinals when writing.
            pendingEntry.creditRateKind = syncEntry.creditRateKind;
            pendingEntry.fineNoPayKind = syncEntry.fineNoPayKind;
            pendingEntry.finePercentages = syncEntry.finePercentages;
            pendingEntry.fineFixSum = syncEntry.fineFixSum;
            pendingEntry.creditPeriodKind = syncEntry.creditPeriodKind;

            int saveFlag = this.saveCard(db, pendingEntry);
            // A result of zero or below is recorded in the sync manager as InsertOrUpdateError. A
            // positive result counts as success.
            if (saveFlag > 0) {
                return SuccessStatusEnum.Success;
            } else {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncEntry, SuccessStatusEnum.InsertOrUpdateError));
                return SuccessStatusEnum.InsertOrUpdateError;
            }
        } catch (Exception e) {
            // Unlike the ParentNotFound and InsertOrUpdateError paths, an exception adds nothing
            // to syncRecordsManager; it is only logged and reported as Error.
            FileLogger.logException(e);
            return SuccessStatusEnum.Error;
        }
    }

    /**
     * Returns null when no row has this UUID, which importRecord uses to decide between creating a
     * new card and updating the found one.
     */
    public CreditCard findByUuid(SQLiteDatabase db, String uuid, Date currentDate) {
        Cursor c = EntryDbHelper.queryByUuid(db, getTableName(), columnNames(), uuid);

        CreditCard card = null;
        if (c.moveToFirst()) {
            card = readCard(db, c);
            card = RecordsStore.getInstance().storeEntry(card);
        }
        c.close();
        return card;
    }

    /**
     * Builds the sync form of one row. It reads the same columns as readCard but fills a
     * SyncCreditCard, and it touches neither the RecordsStore nor the purchase periods.
     */
    public String readCardJson(SQLiteDatabase db, Cursor c) {
        db = EntryDbHelper.ensureOpen(db);

        int id = c.getInt(c.getColumnIndex("CreditCardId"));
        int accountId = c.getInt(c.getColumnIndex("FK_AccountId"));
        double creditLimit = c.getDouble(c.getColumnIndex("CreditLimit"));
        int gracePeriodKind = c.getInt(c.getColumnIndex("GracePeriodKind"));
        int periodDay = c.getInt(c.getColumnIndex("PeriodDay"));
        int gracePeriodCount = c.getInt(c.getColumnIndex("GracePeriodCount"));
        double creditRate = c.getDouble(c.getColumnIndex("CreditRate"));
        double minPaySum = c.getDouble(c.getColumnIndex("MinPaySum"));
        double minPayPercentage = c.getDouble(c.getColumnIndex("MinPayPercentage"));
        double cashCommissionRate = c.getDouble(c.getColumnIndex("CashCommissionRate"));
        double cashCommissionSum = c.getDouble(c.getColumnIndex("CashCommissionSum"));
        boolean isCashBecomeCredit = c.getInt(c.getColumnIndex("IsCashBecomeCredit")) > 0;
        int creditRateKindInt = c.getInt(c.getColumnIndex("CreditRateSumKind"));
        int creditPeriodInt = c.getInt(c.getColumnIndex("CreditPeriodKind"));
        int fineNoPayKindInt = c.getInt(c.getColumnIndex("FineKindNoPay"));
        double finePercentages = c.getDouble(c.getColumnIndex("FineRate"));
        double fineFixSum = c.getDouble(c.getColumnIndex("FineFixSum"));


        SyncCreditCard card = new SyncCreditCard();
        card.id = id;
        // The local card id and account id are copied along, but importRecord matches records by
        // UUIDs instead.
        card.parentAccountId = accountId;
        card.creditLimit = creditLimit;
        card.gracePeriodKind = GracePeriodKindEnum.values()[gracePeriodKind];
        card.periodDay = periodDay;
        card.gracePeriodDayCount = gracePeriodCount;
        card.creditRate = creditRate;
        card.minPaySum = minPaySum;
        card.minPayPercentage = minPayPercentage;
        card.cashCommissionRate = cashCommissionRate;
        card.cashCommissionSum = cashCommissionSum;
        card.isCashBecomeCredit = isCashBecomeCredit;
        card.creditRateKind = CreditRateKindEnum.values()[creditRateKindInt];
        card.creditPeriodKind = CreditPeriodKindEnum.values()[creditPeriodInt];
        card.fineNoPayKind = FineNoPayKindEnum.values()[fineNoPayKindInt];
        card.finePercentages = finePercentages;
        card.fineFixSum = fineFixSum;

        EntryDbHelper.readSyncBaseFields(card, c);

        // Looks up the parent's UUID in the Account table from the local account id. importRecord
        // on the receiving side resolves the parent with this value.
        card.parentAccountUuid = EntryDbHelper.findUuid(db, "Account", "AccountId", accountId);

        return JsonHelper.toJson(card);
    }


    @Override
    public ArrayList<CreditCard> getAll(SQLiteDatabase db) {
        return null;
    }


    @Override
    public ArrayList<CreditCard> getAllByOwner(SQLiteDatabase db, int ownerId) {
        return null;
    }

    public int deleteCard(SQLiteDatabase db, CreditCard card) {
        return 0;
    }

    public CreditCard createEmptyCard(SQLiteDatabase db) {
        return null;
    }
}
