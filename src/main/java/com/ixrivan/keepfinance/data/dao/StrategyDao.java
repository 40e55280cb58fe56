/*
 * Maps Strategy objects to and from the Strategy SQLite table and its sync JSON form. Reads go
 * through readStrategy, which builds the object from a cursor row, resolves wallet and currency
 * through the RecordsStore singleton, then loads child and plan-purchase rows through the two
 * helper DAOs; the public loaders then return whatever RecordsStore.storeEntry gives back. Writes
 * go through saveStrategy, which stores the row and, unless isMetaUpdateOnly is set, marks the
 * table updated and rewrites children and purchases by delete-then-insert. Export turns rows into
 * SyncStrategy JSON carrying the wallet UUID and currency code beside the local ids; import
 * reverses that, matching by UUID and overwriting only an older local copy.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Strategy;
import com.ixrivan.keepfinance.data.domain.StrategyChild;
import com.ixrivan.keepfinance.data.domain.StrategyPlanPurchase;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.StrategyAccountsIncludeKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncStrategy;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;

public class StrategyDao implements com.ixrivan.keepfinance.data.dao2.StrategyDao {
    /**
     * Both helper DAOs are created once per instance and used for every child and purchase read,
     * write and delete; the class holds no other state.
     */
    private StrategyChildDao childDao = new StrategyChildDao();
    private StrategyPlanPurchaseDao purchaseDao = new StrategyPlanPurchaseDao();

    /**
     * Marks the table updated, then removes child and purchase rows keyed by the strategy id
     * before the Strategy row itself, so no dependent rows are left pointing at a deleted id. Only
     * the final delete's count is returned: 1 when the row existed, 0 otherwise, since StrategyId
     * is the primary key.
     */
    public int deleteStrategy(SQLiteDatabase db, Strategy strategy) {
        db = EntryDbHelper.ensureOpen(db);

        InnerSyncTableTable.markTableUpdated(db,"Strategy");
        childDao.deleteByStrategyId(db, strategy.getId());
        purchaseDao.deleteByStrategyId(db, strategy.getId());
        return db.delete("Strategy",
                "StrategyId = ?",
                new String[]{String.valueOf(strategy.getId())}
        );
    }

    /**
     * Returns null when no row has this id. The caller gets the object storeEntry returns, not
     * necessarily the one readStrategy just built.
     */
    public Strategy loadStrategy(SQLiteDatabase db, int id) {
        db = EntryDbHelper.ensureOpen(db);

        Strategy strategy = null;

        Cursor cursor = db.query("Strategy",
                columnNames(),
                "StrategyId = ?",
                new String[]{String.valueOf(id)},
                null, null, null);

        if (cursor.moveToFirst()) {
            strategy = readStrategy(db,cursor);
            strategy=RecordsStore.getInstance().storeEntry(strategy);
        }
        cursor.close();

        return strategy;
    }

    /**
     * Reads the cursor's current row without moving it; the cursor must include every column named
     * in columnNames, because each value is looked up by name.
     */
    public Strategy readStrategy(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);

        int id = cursor.getInt(cursor.getColumnIndex("StrategyId"));
        int walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        int currencyId = cursor.getInt(cursor.getColumnIndex("FK_CurrencyId"));
        double planTotalIncome = cursor.getDouble(cursor.getColumnIndex("PlanTotalIncome"));
        double planTotalOutcome = cursor.getDouble(cursor.getColumnIndex("PlanTotalOutcome"));
        double planTotalDeposit = cursor.getDouble(cursor.getColumnIndex("PlanTotalDeposit"));
        double planTotalCredit = cursor.getDouble(cursor.getColumnIndex("PlanTotalCredit"));
        double cachedTotalIncome = cursor.getDouble(cursor.getColumnIndex("CachedTotalIncome"));
        double cachedTotalOutcome = cursor.getDouble(cursor.getColumnIndex("CachedTotalOutcome"));
        double cachedTotalDeposit = cursor.getDouble(cursor.getColumnIndex("CachedTotalDeposit"));
        double cachedTotalCredit = cursor.getDouble(cursor.getColumnIndex("CachedTotalCredit"));
        // StartAt and EndAt are stored as text written by DateHelper.formatDateTime in
        // saveStrategy and parsed back here.
        Date startAt = DateHelper.parseDateTime(cursor.getString(cursor.getColumnIndex("StartAt")));
        Date endAt = DateHelper.parseDateTime(cursor.getString(cursor.getColumnIndex("EndAt")));
        int accountsIncludeType = cursor.getInt(cursor.getColumnIndex("AccountsIncludeType"));
        int activeStatus = cursor.getInt(cursor.getColumnIndex("ActiveStatus"));
        // SQLite keeps booleans as integers; any value above zero counts as accepted, so 1 gives
        // true and 0 gives false.
        boolean isUserAccepted=(cursor.getInt(cursor.getColumnIndex("IsUserAccepted"))>0)?true:false;

        RecordsStore recordsStore = RecordsStore.getInstance();

        // The two enum columns hold ordinals, so values()[n] recovers the constant; a stored value
        // outside 0 to length minus 1 throws ArrayIndexOutOfBoundsException, and reordering either
        // enum changes what existing rows mean.
        Strategy strategy = new Strategy(
                id,
                recordsStore.getWallet(db, walletId),
                recordsStore.getCurrency(db, currencyId),
                startAt,
                endAt,
                planTotalIncome,
                planTotalOutcome,
                planTotalDeposit,
                planTotalCredit,
                StrategyAccountsIncludeKindEnum.values()[accountsIncludeType],
                ActiveStatusEnum.values()[activeStatus],
                isUserAccepted
        );
        // The cached totals are not constructor parameters, so they are assigned after
        // construction.
        strategy.cachedTotalIncome =cachedTotalIncome;
        strategy.cachedTotalOutcome =cachedTotalOutcome;
        strategy.cachedTotalDeposit =cachedTotalDeposit;
        strategy.cachedTotalCredits =cachedTotalCredit;

        // The base fields come from the same cursor row, read by the shared helper.
        EntryDbHelper.readBaseFields(strategy,cursor);

        // Children and purchases are fetched by separate queries on the strategy id, so each
        // strategy read costs at least two more queries; getAllByOwner pays this once per row.
        loadChildren(db, strategy);
        loadPurchases(db, strategy);

        return strategy;
    }

    /**
     * This is the projection for every query in this class. readStrategy and cursorToJson look
     * columns up by name, so order does not matter, but each name must exist in the table built by
     * createTableSql.
     */
    public String[] columnNames() {
        return new String[]{ "StrategyId",
                "FK_WalletId",
                "FK_CurrencyId",
                "PlanTotalIncome",
                "PlanTotalOutcome",
                "PlanTotalDeposit",
                "PlanTotalCredit",
                "CachedTotalIncome",
                "CachedTotalOutcome",
                "CachedTotalDeposit",
                "CachedTotalCredit",
                "StartAt",
                "EndAt",
                "AccountsIncludeType",
                "ActiveStatus",
                "IsUserAccepted",

                "UUID",
                "CreatedAt",
                "UpdatedAt"



        };
    }

    @Override
    public ArrayList<Strategy> getAllByOwner(SQLiteDatabase db, int ownerId) {
        db = EntryDbHelper.ensureOpen(db);

        ArrayList<Strategy> models = new ArrayList<Strategy>();

        Cursor cursor = db.query("Strategy",
                columnNames(),
                "FK_WalletId = ?",
                new String[]{String.valueOf(ownerId)},
                null, null, null);
        Strategy strategy;


        while (cursor.moveToNext()) {
            strategy = readStrategy(db,cursor);
            strategy=RecordsStore.getInstance().storeEntry(strategy);
            models.add(strategy);
        }
        cursor.close();

        return models;
    }

    @Override
    public RecordsJson exportRecords(SQLiteDatabase db,int callerWalletId, ArrayList<Integer> walletList, Date periodStart, Date periodEnd) {
        db = EntryDbHelper.ensureOpen(db);

        ArrayList<RecordJson> result = new ArrayList<>();

        // When isTableUpdated returns true for periodStart, the lower bound drops to new
        // Date(1,1,1), which the deprecated constructor reads as 1 February 1901 (years offset
        // from 1900, months from 0), so every row up to periodEnd is exported instead of only
        // recently updated ones. The same flag is copied into the result's isThisAllExistsData.
        boolean isThisAllExistsData = InnerSyncTableTable.isTableUpdated(db,"Strategy",periodStart);
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(db, columnNames(), "Strategy", "FK_WalletId",
                null, callerWalletId, walletList, (isThisAllExistsData)?new Date(1,1,1):periodStart, periodEnd);


        while (cursor.moveToNext()) {
            // Each row becomes one RecordJson tagged with the table name and holding the JSON from
            // cursorToJson.
            String json = cursorToJson(db,cursor);
            RecordJson record = new RecordJson("Strategy", json);
            result.add(record);
        }
        cursor.close();

        RecordsJson recordJsons = new RecordsJson();
        recordJsons.recordJsons = result;
        recordJsons.isThisAllExistsData=isThisAllExistsData;
        return recordJsons;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson records) {
        // Hands the whole batch to EntryDbHelper.syncRecords with this DAO as the handler.
        return EntryDbHelper.syncRecords(db, records, this);
    }

    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson record) {
        try {
            db = EntryDbHelper.ensureOpen(db);
            WalletStore walletStore = new WalletStore();
            CurrencyDao currencyDao = new CurrencyDao();

            SyncStrategy syncStrategy = (SyncStrategy) JsonHelper.fromJson(record.json, SyncStrategy.class);
            Strategy model = loadByUuid(db, syncStrategy.uuid, null);

            // Parents are matched by sync identity, the wallet by UUID and the currency by code,
            // because cursorToJson exports those alongside the sender's local ids.
            Wallet wallet = walletStore.findByUuid(db, syncStrategy.walletUuid,null);
            Currency currency = EntryDbHelper.getCurrencyByCode(db, syncStrategy.currencyCode);

            // Both parents must pass isValidParent; if either fails, nothing is written.
            boolean isParentsValid = EntryDbHelper.isValidParent(wallet, syncStrategy.walletUuid) && EntryDbHelper.isValidParent(currency, syncStrategy.currencyCode);

            if (isParentsValid) {
                //если такой записи нет или она старая, просто сохраняем
                if (model == null || model.isOlderThen(syncStrategy.updatedAt)) {
                    // A new Strategy takes its UUID and both timestamps from the incoming record,
                    // so the local row keeps the sender's identity and CreatedAt. An existing
                    // model keeps the local id it was loaded with.
                    if (model == null) {
                        model = new Strategy(wallet, syncStrategy.startAt,syncStrategy.endAt);
                        model.setCreatedAt(syncStrategy.createdAt);
                        model.setUpdatedAt(syncStrategy.updatedAt);
                        model.setUuid(syncStrategy.uuid);
                    }

                    // Every synced field is copied, including wallet and currency, so an older
                    // local record ends up matching the incoming one on all of them.
                    model.wallet = wallet;
                    model.currency = currency;
                    model.planTotalIncome = syncStrategy.planTotalIncome;
                    model.planTotalOutcome = syncStrategy.planTotalOutcome;
                    model.planTotalDeposit = syncStrategy.planTotalDeposit;
                    model.planTotalCredits = syncStrategy.planTotalCredits;
                    model.cachedTotalIncome = syncStrategy.cachedTotalIncome;
                    model.cachedTotalOutcome = syncStrategy.cachedTotalOutcome;
                    model.cachedTotalDeposit = syncStrategy.cachedTotalDeposit;
                    model.cachedTotalCredits = syncStrategy.cachedTotalCredits;
                    model.startAt = syncStrategy.startAt;
                    model.endAt = syncStrategy.endAt;
                    model.accountsIncludeKind = syncStrategy.accountsIncludeKind;
                    model.status = syncStrategy.status;
                    model.isUserAccepted = syncStrategy.isUserAccepted;

                    // Unless the model's isMetaUpdateOnly flag is set, a successful save also
                    // deletes and rewrites the child and purchase rows from the model's lists,
                    // which for an existing record are the ones loadByUuid loaded.
                    int updatedRows = saveStrategy(db, model);

                    if (updatedRows > 0) {
                        return SuccessStatusEnum.Success;
                    } else {
                        SyncResult summary = new SyncResult(syncStrategy, SuccessStatusEnum.InsertOrUpdateError);
                        record.syncRecordsManager.addEntryWithError(summary);

                        return SuccessStatusEnum.InsertOrUpdateError;
                    }
                } else {
                    //если есть свежая, просто говорим, что успех
                    return SuccessStatusEnum.Success;
                }
            } else {
                SyncResult summary = new SyncResult(syncStrategy, SuccessStatusEnum.ParentNotFound);
                record.syncRecordsManager.addEntryWithError(summary);

                return SuccessStatusEnum.ParentNotFound;
            }
        }
        catch (Exception ex)
        {
            // Any failure, including a JSON parse error or an out-of-range enum ordinal in the
            // local row, lands here and is reported as Error without a SyncResult entry.
            FileLogger.logException(ex);
            return SuccessStatusEnum.Error;
        }
    }

    public Strategy emptyStrategy(SQLiteDatabase db) {
        return null;
    }


    @Override
    public Strategy getLast(SQLiteDatabase db) {
        return emptyStrategy(db);
    }



    @Override
    public Strategy findByNameAndDate(SQLiteDatabase db, String name, Date date) {
        // The name argument is passed to loadByUuid as the UUID, and loadByUuid does not read the
        // date.
        return loadByUuid(db,name,date);
    }


    //удаление
    @Override
    public int insert(SQLiteDatabase db, Strategy model) {
        return deleteStrategy(db, model);
    }

    //сохранение
    @Override
    public int update(SQLiteDatabase db, Strategy model) {
        return saveStrategy(db, model);
    }

    public int saveStrategy(SQLiteDatabase db, Strategy strategy) {
        // Fills every column except the id and the base fields; those are left to
        // EntryDbHelper.save, which receives the whole strategy. Wallet, currency and
        // accountsIncludeKind must be non-null, or the getId and ordinal calls throw
        // NullPointerException.
        db = EntryDbHelper.ensureOpen(db);


        ContentValues cv = new ContentValues();

        cv.put("FK_WalletId", strategy.getWallet().getId());
        cv.put("FK_CurrencyId", strategy.getCurrency().getId());
        cv.put("PlanTotalIncome", strategy.planTotalIncome);
        cv.put("PlanTotalOutcome", strategy.planTotalOutcome);
        cv.put("PlanTotalDeposit", strategy.planTotalDeposit);
        cv.put("PlanTotalCredit", strategy.planTotalCredits);
        cv.put("CachedTotalIncome", strategy.cachedTotalIncome);
        cv.put("CachedTotalOutcome", strategy.cachedTotalOutcome);
        cv.put("CachedTotalDeposit", strategy.cachedTotalDeposit);
        cv.put("CachedTotalCredit", strategy.cachedTotalCredits);
        cv.put("StartAt", DateHelper.formatDateTime(strategy.startAt));
        cv.put("EndAt", DateHelper.formatDateTime(strategy.endAt));
        // Enums are stored by ordinal, matching the values()[n] lookups in readStrategy and
        // cursorToJson.
        cv.put("AccountsIncludeType", strategy.accountsIncludeKind.ordinal());
        cv.put("ActiveStatus", strategy.getActiveStatus().ordinal());
        cv.put("IsUserAccepted",strategy.isUserAccepted);

        int result=EntryDbHelper.save(strategy, cv, "Strategy", "StrategyId",db);

        // Dependent rows are rewritten only after a save that changed at least one row.
        // applyStrategy sets isMetaUpdateOnly to skip this block, which also skips marking the
        // table updated.
        if (result>0 && !strategy.isMetaUpdateOnly) {
            InnerSyncTableTable.markTableUpdated(db,"Strategy");
            saveChildren(db, strategy);
            savePurchases(db, strategy);
        }

        return result;
    }

    private void saveChildren(SQLiteDatabase db, Strategy strategy) {
        // Replaces instead of merging: all child rows for the strategy are deleted, then each
        // listed child is written again with its id cleared to 0. Children dropped from the list
        // are gone afterwards, and a null list leaves no child rows.
        childDao.deleteByStrategyId(db, strategy.getId());
        ArrayList<StrategyChild> children = strategy.getStrategyChildren();
        if (children != null) {
            for (StrategyChild child : children) {
                child.setId(0);
                childDao.update(db, child);
            }
        }
    }

    //добавление покупки
    @Override
    public void addPurchase(SQLiteDatabase database, StrategyPlanPurchase purchase) {
        purchaseDao.insertOrUpdatePurchase(database, purchase);
    }

    //сохранение только полей стратегии, затем запись детей
    @Override
    public void applyStrategy(SQLiteDatabase database, Strategy strategy) {
        // Unlike saveChildren, children here are neither deleted first nor given id 0, so each is
        // written with the id it already has. The flag is restored to false only on normal return;
        // if saveStrategy or update throws, it stays set.
        strategy.isMetaUpdateOnly = true;
        saveStrategy(database, strategy);

        ArrayList<StrategyChild> children = strategy.getStrategyChildren();
        if (children != null) {
            for (StrategyChild child : children) {
                childDao.update(database, child);
            }
        }

        strategy.isMetaUpdateOnly = false;
    }

    private void savePurchases(SQLiteDatabase db, Strategy strategy) {
        // Same delete-then-reinsert rule as saveChildren, using the plan-purchase DAO; a null list
        // leaves the strategy with no purchase rows.
        purchaseDao.deleteByStrategyId(db, strategy.getId());
        ArrayList<StrategyPlanPurchase> purchases = strategy.getStrategyPlanPurchases();
        if (purchases != null) {
            for (StrategyPlanPurchase purchase : purchases) {
                purchase.setId(0);
                purchaseDao.insertOrUpdatePurchase(db, purchase);
            }
        }
    }

    //загрузка
    @Override
    public Strategy getById(SQLiteDatabase database, int id) {
        return loadStrategy(database, id);
    }


    @Override
    public String getTableName() {
        return "Strategy";
    }

    public String createTableSql() {
        // StrategyId uses AUTOINCREMENT, so SQLite never hands a new row the id of a deleted one.
        // The foreign keys tie FK_CurrencyId and FK_WalletId to Currency and Wallet rows; SQLite
        // enforces them only when foreign key support is turned on for the connection.
        return "create table Strategy (" +
                "StrategyId integer primary key autoincrement, " +
                "FK_WalletId integer, " +
                "FK_CurrencyId integer, " +
                "PlanTotalIncome double, " +
                "PlanTotalOutcome double, " +
                "PlanTotalDeposit double, " +
                "PlanTotalCredit double, " +
                "CachedTotalIncome double, " +
                "CachedTotalOutcome double, " +
                "CachedTotalDeposit double, " +
                "CachedTotalCredit double, " +
                "StartAt datetime, " +
                "EndAt datetime, " +
                "AccountsIncludeType integer, " +
                "ActiveStatus integer, " +
                "IsUserAccepted boolean, "+
                "UUID varchar(32), "+
                "CreatedAt datetime, " +
                "UpdatedAt datetime, " +
                " FOREIGN KEY (FK_CurrencyId) REFERENCES Currency(CurrencyId)" +
                " FOREIGN KEY (FK_WalletId) REFERENCES Wallet(WalletId)" +
                ");";
    }


    //загрузка детей и покупок
    private void loadChildren(SQLiteDatabase database, Strategy strategy) {
        // Both lists are fetched by strategy id, so the strategy must already carry its database
        // id.
        strategy.setStrategyChildren(childDao.getByStrategyId(database, strategy.getId()));
    }
    private void loadPurchases(SQLiteDatabase database, Strategy strategy) {
        strategy.setStrategyPlanPurchases(purchaseDao.findAllByStrategyId(database, strategy.getId()));
    }

    @Override
    public ArrayList<Strategy> getAll(SQLiteDatabase db) {
        return null;
    }

    public String cursorToJson(SQLiteDatabase db, Cursor cursor) {
        // Reads the same columns as readStrategy but fills a SyncStrategy instead of a domain
        // object, and loads no children or purchases, so none are placed in the exported JSON.
        db = EntryDbHelper.ensureOpen(db);

        int id = cursor.getInt(cursor.getColumnIndex("StrategyId"));
        int walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        int currencyId = cursor.getInt(cursor.getColumnIndex("FK_CurrencyId"));
        double planTotalIncome = cursor.getDouble(cursor.getColumnIndex("PlanTotalIncome"));
        double planTotalOutcome = cursor.getDouble(cursor.getColumnIndex("PlanTotalOutcome"));
        double planTotalDeposit = cursor.getDouble(cursor.getColumnIndex("PlanTotalDeposit"));
        double planTotalCredit = cursor.getDouble(cursor.getColumnIndex("PlanTotalCredit"));
        double cachedTotalIncome = cursor.getDouble(cursor.getColumnIndex("CachedTotalIncome"));
        double cachedTotalOutcome = cursor.getDouble(cursor.getColumnIndex("CachedTotalOutcome"));
        double cachedTotalDeposit = cursor.getDouble(cursor.getColumnIndex("CachedTotalDeposit"));
        double cachedTotalCredit = cursor.getDouble(cursor.getColumnIndex("CachedTotalCredit"));
        Date startAt = DateHelper.parseDateTime(cursor.getString(cursor.getColumnIndex("StartAt")));
        Date endAt = DateHelper.parseDateTime(cursor.getString(cursor.getColumnIndex("EndAt")));
        int accountsIncludeType = cursor.getInt(cursor.getColumnIndex("AccountsIncludeType"));
        int activeStatus = cursor.getInt(cursor.getColumnIndex("ActiveStatus"));
        boolean isUserAccepted=(cursor.getInt(cursor.getColumnIndex("IsUserAccepted"))>0)?true:false;

        SyncStrategy syncStrategy = new SyncStrategy();

        syncStrategy.id = id;
        syncStrategy.walletId = walletId;
        syncStrategy.currencyId = currencyId;
        syncStrategy.planTotalIncome = planTotalIncome;
        syncStrategy.planTotalOutcome = planTotalOutcome;
        syncStrategy.planTotalDeposit = planTotalDeposit;
        syncStrategy.planTotalCredits = planTotalCredit;
        syncStrategy.cachedTotalIncome = cachedTotalIncome;
        syncStrategy.cachedTotalOutcome = cachedTotalOutcome;
        syncStrategy.cachedTotalDeposit = cachedTotalDeposit;
        syncStrategy.cachedTotalCredits = cachedTotalCredit;
        syncStrategy.startAt = startAt;
        syncStrategy.endAt = endAt;
        // Same ordinal lookup as readStrategy; an out-of-range stored value throws out of
        // exportRecords.
        syncStrategy.accountsIncludeKind = StrategyAccountsIncludeKindEnum.values()[accountsIncludeType];
        syncStrategy.status =ActiveStatusEnum.values()[activeStatus];
        syncStrategy.isUserAccepted=isUserAccepted;

        EntryDbHelper.readSyncBaseFields(syncStrategy,cursor);

        // Local ids stay in id, walletId and currencyId, with the wallet UUID and currency code
        // added beside them; importRecord resolves parents by those two, not by the ids.
        syncStrategy.walletUuid = EntryDbHelper.findUuid(db, "Wallet", "WalletId", walletId);
        syncStrategy.currencyCode = EntryDbHelper.getCurrencyCode(db, currencyId);

        return JsonHelper.toJson(syncStrategy);
    }

    public Strategy loadByUuid(SQLiteDatabase db, String uuid, Date ignored) {
        // Unlike the other loaders it does not call ensureOpen, so db must already be usable.
        // Returns null when no row carries the UUID; the date parameter is never read.
        Cursor cursor = EntryDbHelper.queryByUuid(db, "Strategy", columnNames(), uuid);

        Strategy strategy = null;
        if (cursor.moveToFirst()) {
            strategy = readStrategy(db, cursor);
            strategy=RecordsStore.getInstance().storeEntry(strategy);
        }
        cursor.close();

        return strategy;
    }
}
