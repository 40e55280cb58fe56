/*
 * Maps Profit domain objects to and from the Profit SQLite table, and to and from JSON sync
 * records. saveProfit turns a Profit into ContentValues, hands them to EntryDbHelper.save and then
 * rebuilds the profit's label links. Each read runs a query with getColumns, turns the row into a
 * Profit with readProfit, and returns whatever RecordsStore.storeEntry gives back. Export
 * serializes the rows chosen by EntryDbHelper.queryRecordsUpdatedBetween with serializeProfit.
 * Import parses a SyncProfit, resolves its wallet, currency and replenish account, applies it only
 * when the local copy is missing or older, and then saves it. Enum columns hold ordinals, so the
 * write side and the read side must agree on constant order.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Balance;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ExtraFeeKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.LabelKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ProfitKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.summary.FlaggedEntry;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncProfit;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * Implements the dao2 ProfitDao interface; the interface methods mostly forward to the
 * profit-specific methods further down.
 */
public class ProfitDao implements com.ixrivan.keepfinance.data.dao2.ProfitDao {


    /**
     * One binder per DAO instance, used only by bindLabels to replace the Profit-kind label links
     * of a saved profit.
     */
    private LabelBindRepository labelBinder = new LabelBindRepository();

    @Override
    public String getTableName() {
        return "Profit";
    }

    public  String getCreateTableSql(){
        // Column names here must match the keys written in saveProfit and the names in getColumns.
        // The boolean columns come back as integers, which is why the readers test them with > 0.
        String sql = "create table Profit (ProfitId integer primary key autoincrement, Name varchar, Icon varchar, Color integer, FK_WalletId integer, FK_CurrencyId integer, IsShowInLeftDays boolean, IsAutoReplenish boolean, ReplenishDate date, ReplenishSum double, ActiveStatus integer, FK_ReplenishAccountId integer, ProfitKind integer, ReplenishKind integer, UUID varchar(32), CreatedAt datetime, UpdatedAt datetime,  FOREIGN KEY (FK_CurrencyId) REFERENCES Currency(CurrencyId) FOREIGN KEY (FK_WalletId) REFERENCES Wallet(WalletId) FOREIGN KEY (FK_ReplenishAccountId) REFERENCES Account(AccountId));";
        return sql;
    }

    @Override
    public ArrayList<Profit> getAll(SQLiteDatabase db) {

        return null;
    }

    @Override
    public int insert(SQLiteDatabase db, AbstractEntry entry) {
        // Insert and update both call saveProfit, so they behave the same here; choosing between
        // an insert and an update is left to EntryDbHelper.save.
        return saveProfit(db, (Profit) entry);
    }

    @Override
    public int update(SQLiteDatabase db, AbstractEntry entry) {
        return saveProfit(db, (Profit) entry);
    }

    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase db, String name, Date date) {
        return findProfitByUuid(db, name, date);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase db) {
        return createProfit(db);
    }

    @Override
    public AbstractEntry getById(SQLiteDatabase db, int id) {
        return findProfitById(db, id);
    }

    public Profit createProfit(SQLiteDatabase db) {
        return null;
    }

    public int removeProfit(SQLiteDatabase db, Profit profit) {
        return 0;
    }

    /**
     * save Profit in the BD
     *
     * @param db
     * @param profit
     * @return count
     */
    public int saveProfit(SQLiteDatabase db, Profit profit) {
        // The handle returned by ensureOpen replaces db, so every later call in this method uses
        // it.
        db = EntryDbHelper.ensureOpen(db);
        ContentValues values = new ContentValues();
        values.put("Name", profit.name);
        values.put("Icon", profit.icon);
        values.put("Color", profit.color);
        // Wallet and currency must be set, because getId is called on them without a null check. A
        // missing one throws NullPointerException before anything is written.
        values.put("FK_WalletId", profit.wallet.getId());
        values.put("FK_CurrencyId", profit.currency.getId());
        values.put("IsShowInLeftDays", profit.isShowInDaysRemain);
        values.put("IsAutoReplenish", profit.isAutoReplenish);
        // A null replenishDate is written as NULL explicitly, like
        // FK_ReplenishAccountId below.
        if (profit.replenishDate!=null)
            values.put("ReplenishDate", DateHelper.formatDateTime(profit.replenishDate));
        else
            values.putNull("ReplenishDate");
        values.put("ReplenishSum", profit.replenishSum);
        if (profit.replenishAccount!=null)
            values.put("FK_ReplenishAccountId", profit.replenishAccount.getId());
        else
            values.putNull("FK_ReplenishAccountId");

        // Enums are stored by ordinal and read back through values()[n]. Reordering
        // ProfitKindEnum, ExtraFeeKindEnum or ActiveStatusEnum would change the meaning of
        // existing rows; for example, a row holding 2 always maps to whichever constant is third.
        values.put("ProfitKind", profit.profitKind.ordinal());
        values.put("ReplenishKind", profit.replenishKind.ordinal());
        values.put("ActiveStatus", profit.status.ordinal());

        // The value from EntryDbHelper.save is what saveProfit returns, and importRecord treats a
        // value above 0 as success. Labels are rebound only after the row is written, keyed by
        // profit.getId().
        int id = EntryDbHelper.save(profit, values, "Profit", "ProfitId", db);
        bindLabels(db, profit);
        return id;
    }

    /**
     * bind labels to model
     *
     * @param db
     * @param profit
     */
    private void bindLabels(SQLiteDatabase db, Profit profit) {
        //delete all active links
        labelBinder.deleteByKind(db, profit.wallet.getId(), profit.getId(), LabelKindEnum.Profit);
        for (Label label : profit.bindLabels) {
            // Each list element causes one addLink call, so a label listed twice is passed to
            // addLink twice.
            labelBinder.addLink(db, profit.wallet.getId(), label.getId(), profit.getId(), LabelKindEnum.Profit);
        }
    }

    /**
     * find Profit by id in the BD
     *
     * @param db
     * @param id
     * @return Profit or null
     */
    public Profit findProfitById(SQLiteDatabase db, int id) {
        db = EntryDbHelper.ensureOpen(db);

        // The filter is the primary key, so at most one row matches; the id is bound as a string
        // argument, not concatenated into the SQL.
        Cursor cursor = db.query("Profit", getColumns(),
                "ProfitId = ?",
                new String[]{String.valueOf(id)},
                null, null, null);

        Profit result = null;
        // When no row matches, the result stays null and the cursor is still closed.
        if (cursor.moveToFirst()) {
            Profit profit = readProfit(db, cursor);
            // Callers get the object returned by storeEntry, not necessarily the Profit just built
            // from the row.
            result = RecordsStore.getInstance().storeEntry(profit);
        }
        cursor.close();
        return result;
    }

    public String[] getColumns() {
        // Reads look columns up by name through getColumnIndex, so the order here does not matter.
        // Every name read in readProfit and serializeProfit must be listed, though, because
        // getColumnIndex returns -1 for an absent column.
        return new String[]{
                "ProfitId",
                "Name",
                "Icon",
                "Color",
                "FK_WalletId",
                "FK_CurrencyId",
                "IsShowInLeftDays",
                "IsAutoReplenish",
                "ReplenishDate",
                "ReplenishSum",
                "FK_ReplenishAccountId",
                "ProfitKind",
                "ReplenishKind",
                "ActiveStatus",
                "UUID",
                "CreatedAt",
                "UpdatedAt"

        };
    }

    public Profit readProfit(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        int id = cursor.getInt(cursor.getColumnIndex("ProfitId"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        String icon = cursor.getString(cursor.getColumnIndex("Icon"));
        int color = cursor.getInt(cursor.getColumnIndex("Color"));
        int wallet_id = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        int currency_id = cursor.getInt(cursor.getColumnIndex("FK_CurrencyId"));
        // SQLite keeps booleans as integers, and any nonzero value is treated as true further
        // down.
        int isShowDays = cursor.getInt(cursor.getColumnIndex("IsShowInLeftDays"));
        int isAutoReplenish = cursor.getInt(cursor.getColumnIndex("IsAutoReplenish"));
        String replenishDate = cursor.getString(cursor.getColumnIndex("ReplenishDate"));
        double replenishSum = cursor.getDouble(cursor.getColumnIndex("ReplenishSum"));
        int replenishAccountId = cursor.getInt(cursor.getColumnIndex("FK_ReplenishAccountId"));
        int profitKind = cursor.getInt(cursor.getColumnIndex("ProfitKind"));
        int replenishKind = cursor.getInt(cursor.getColumnIndex("ReplenishKind"));
        int status = cursor.getInt(cursor.getColumnIndex("ActiveStatus"));

        Date replenishDateD = DateHelper.parseDateTime(replenishDate);
        RecordsStore rs = RecordsStore.getInstance();
        // Wallet, currency and balance are looked up through RecordsStore with db, while the
        // replenish account goes through findCached, which is not given db. A stored enum ordinal
        // outside the current values() range throws ArrayIndexOutOfBoundsException here.
        Profit result = new Profit(id, rs.getWallet(db, wallet_id), name, icon, color, rs.getCurrency(db, currency_id), isShowDays > 0, isAutoReplenish > 0, replenishDateD, replenishSum, rs.findCached(replenishAccountId, Account.class),
                rs.getBalance(db, -1,wallet_id, ChildKindEnum.Profit, id), ActiveStatusEnum.values()[status], ProfitKindEnum.values()[profitKind], ExtraFeeKindEnum.values()[replenishKind]);
        // The UUID, CreatedAt and UpdatedAt columns selected by getColumns are not read above;
        // readBaseFields is left to fill the shared fields from the cursor.
        EntryDbHelper.readBaseFields(result, cursor);
        return result;

    }

    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int connectionId, ArrayList ids, Date startPeriod, Date endPeriod) {
        // Rows are chosen by their FK_WalletId together with the connection, id list and period;
        // the selection itself is done by EntryDbHelper.
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(db,
                getColumns(),
                "Profit",
                "FK_WalletId",
                null,
                connectionId,
                ids,
                startPeriod,
                endPeriod);
        ArrayList<RecordJson> records = new ArrayList<>();
        // Each row becomes one RecordJson tagged with the table name. When no rows match, the
        // result carries an empty list rather than null.
        while (cursor.moveToNext()) {
            String json = serializeProfit(db, cursor);
            RecordJson jsons = new RecordJson("Profit", json);
            records.add(jsons);
        }
        cursor.close();
        RecordsJson result = new RecordsJson();
        result.recordJsons = records;
        return result;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson recordsJson) {
        // Importing the whole batch is handed to EntryDbHelper.syncRecords, with this DAO passed
        // as the handler.
        return EntryDbHelper.syncRecords(db, recordsJson, this);
    }

    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        // Any exception on the way is logged and turned into SuccessStatusEnum.Error. On that path
        // nothing is reported to recordJson.syncRecordsManager.
        try {
            db = EntryDbHelper.ensureOpen(db);
            WalletStore walletStore = new WalletStore();
            new CurrencyDao();
            AccountDbRepository accountDbRepository = new AccountDbRepository();
            BalanceRepository balanceRepository = new BalanceRepository();
            SyncProfit syncProfit = (SyncProfit) JsonHelper.fromJson(recordJson.json, SyncProfit.class);
            Profit findInner = findProfitByUuid(db, syncProfit.uuid, null);
            Wallet parentWallet = walletStore.findByUuid(db, syncProfit.walletUuid, null);
            // The currency is matched by its code rather than by UUID, which is the form
            // serializeProfit exports.
            Currency parentCurrency = EntryDbHelper.getCurrencyByCode(db, syncProfit.currencyCode);
            Account account = accountDbRepository.findByUuid(db, syncProfit.replenishAccountUuid, null);


            // If any parent fails isValidParent, the whole record is rejected with ParentNotFound
            // and reported to the sync manager before anything is written.
            if (!EntryDbHelper.isValidParent(parentWallet, syncProfit.walletUuid)
                    || !EntryDbHelper.isValidParent(parentCurrency, syncProfit.currencyCode)
                    || !EntryDbHelper.isValidParent(account, syncProfit.replenishAccountUuid)) {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncProfit, SuccessStatusEnum.ParentNotFound));
                return SuccessStatusEnum.ParentNotFound;
            }
            boolean isNew;

            if (findInner != null) {
                // Conflict rule: when isOlderThen is false for the incoming updatedAt, the local
                // row is kept and Success is returned without notifying the sync manager. For
                // example, if the local copy was updated at 10:00 and the incoming one at 09:00,
                // nothing changes.
                if (!findInner.isOlderThen(syncProfit.updatedAt))
                    return SuccessStatusEnum.Success;
                else
                    isNew = false;
            } else {
                // A new local Profit takes its UUID and timestamps from the incoming record, so it
                // keeps the same identity on every device. For an existing row these base fields
                // are not touched here.
                findInner = new Profit(parentWallet);
                findInner.setCreatedAt(syncProfit.createdAt);
                findInner.setUpdatedAt(syncProfit.updatedAt);
                findInner.setUuid(syncProfit.uuid);
                isNew = true;
            }

            // Every data field, the wallet included, is overwritten from the incoming record;
            // there is no per-field merge.
            findInner.name = syncProfit.name;
            findInner.icon = syncProfit.icon;
            findInner.color = syncProfit.color;
            findInner.wallet = parentWallet;
            findInner.currency = parentCurrency;
            findInner.isShowInDaysRemain = syncProfit.isShowInDaysRemain;
            findInner.isAutoReplenish = syncProfit.isAutoReplenish;
            findInner.replenishDate = syncProfit.replenishDate;
            findInner.replenishSum = syncProfit.replenishSum;
            findInner.replenishAccount = account;
            findInner.profitKind = syncProfit.profitKind;
            findInner.replenishKind = syncProfit.replenishKind;
            findInner.status = syncProfit.status;

            int count = saveProfit(db, findInner);

            if (count > 0) {
                //update balances
                Balance balance = balanceRepository.calculateBalanceByKind(db, parentWallet.getId(), ChildKindEnum.Profit, findInner.getId());
                if (balance == null) {
                    balance = new Balance(parentWallet, ChildKindEnum.Profit, findInner, findInner.getId(), syncProfit.balanceSum);
                    balanceRepository.insertOrUpdate(db, balance);
                    findInner.balance = balance;
                }
                // The isNew flag tells the sync manager whether this import created the profit or
                // updated an existing one.
                recordJson.syncRecordsManager.addProfit(new FlaggedEntry<Profit>(findInner, isNew));
                return SuccessStatusEnum.Success;
            } else {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncProfit, SuccessStatusEnum.InsertOrUpdateError));
                return SuccessStatusEnum.InsertOrUpdateError;
            }

        } catch (Exception e) {
            FileLogger.logException(e);
            return SuccessStatusEnum.Error;
        }
    }

    public Profit findProfitByUuid(SQLiteDatabase db, String uuid, Date outTime) {

        // The lookup is by UUID only, and the first matching row is used.
        Cursor cursor = EntryDbHelper.queryByUuid(db,
                getTableName(),
                getColumns(),
                uuid);

        Profit result = null;
        // No match gives null, which importRecord reads as a profit not yet on this device.
        if (cursor.moveToFirst()) {
            Profit profit = readProfit(db, cursor);
            result = RecordsStore.getInstance().storeEntry(profit);
        }
        cursor.close();
        return result;
    }

    public String serializeProfit(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        // Reads the same columns as readProfit but builds a SyncProfit instead. Next to the local
        // ids it adds the wallet and account UUIDs and the currency code, which importRecord on
        // the receiving side resolves.
        int id = cursor.getInt(cursor.getColumnIndex("ProfitId"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        String icon = cursor.getString(cursor.getColumnIndex("Icon"));
        int color = cursor.getInt(cursor.getColumnIndex("Color"));
        int walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        int currencyId = cursor.getInt(cursor.getColumnIndex("FK_CurrencyId"));
        int isShowInDays = cursor.getInt(cursor.getColumnIndex("IsShowInLeftDays"));
        int isAutoReplenish = cursor.getInt(cursor.getColumnIndex("IsAutoReplenish"));
        String replenishDate = cursor.getString(cursor.getColumnIndex("ReplenishDate"));
        double replenishSum = cursor.getDouble(cursor.getColumnIndex("ReplenishSum"));
        int replenishAccountId = cursor.getInt(cursor.getColumnIndex("FK_ReplenishAccountId"));
        int profitKind = cursor.getInt(cursor.getColumnIndex("ProfitKind"));
        int replenishKind = cursor.getInt(cursor.getColumnIndex("ReplenishKind"));
        int status = cursor.getInt(cursor.getColumnIndex("ActiveStatus"));
        Date replenishDateD = DateHelper.parseDateTime(replenishDate);
        BalanceRepository balanceRepository = new BalanceRepository();
        // The balance is recalculated for this profit at export time rather than read from a
        // stored field.
        Balance balance = balanceRepository.calculateBalanceByKind(db, walletId, ChildKindEnum.Profit, id);
        SyncProfit syncRecord = new SyncProfit();
        syncRecord.id = id;
        syncRecord.name = name;
        syncRecord.icon = icon;
        syncRecord.color = color;
        syncRecord.walletId= walletId;
        syncRecord.currencyId = currencyId;
        syncRecord.isShowInDaysRemain = isShowInDays > 0;
        syncRecord.isAutoReplenish = isAutoReplenish > 0;
        syncRecord.replenishDate = replenishDateD;
        syncRecord.replenishSum = replenishSum;
        syncRecord.replenishAccountId = replenishAccountId;
        syncRecord.profitKind = ProfitKindEnum.values()[profitKind];
        syncRecord.replenishKind = ExtraFeeKindEnum.values()[replenishKind];
        syncRecord.status = ActiveStatusEnum.values()[status];
        // A profit with no balance is exported with a balanceSum of 0.
        syncRecord.balanceSum = balance != null ? balance.balance : 0;
        // Shared sync fields are filled from the same cursor row before the parent references
        // below are added.
        EntryDbHelper.readSyncBaseFields(syncRecord, cursor);
        syncRecord.walletUuid = EntryDbHelper.findUuid(db, "Wallet", "WalletId", walletId);
        // replenishAccountId holds whatever getInt returned for FK_ReplenishAccountId, which
        // saveProfit writes as NULL when there is no account.
        syncRecord.replenishAccountUuid = EntryDbHelper.findUuid(db, "Account", "AccountId", replenishAccountId);
        syncRecord.currencyCode = EntryDbHelper.getCurrencyCode(db, currencyId);
        return JsonHelper.toJson(syncRecord);
    }

    @Override
    public ArrayList<Profit> getAllByOwner(SQLiteDatabase db, int walletId) {
        // Owner lookups are by wallet.
        return getProfitsByWallet(db, walletId);
    }

    /**
     * get All Profit by Wallet
     *
     * @param db
     * @param walletId
     * @return ArrayList of Profit
     */
    @Override
    public ArrayList<Profit> getProfitsByWallet(SQLiteDatabase db, int walletId) {
        db = EntryDbHelper.ensureOpen(db);

        ArrayList<Profit> result = new ArrayList<>();

        db = EntryDbHelper.ensureOpen(db);
        // Every profit of the wallet is returned, each one passed through storeEntry; a wallet
        // with none gives an empty list.
        Cursor cursor = db.query("Profit", getColumns(), "FK_WalletId = ?",
                new String[]{String.valueOf(walletId)},
                null, null, null);
        while (cursor.moveToNext()) {
            Profit profit = readProfit(db, cursor);

            result.add(RecordsStore.getInstance().storeEntry(profit));
        }
        cursor.close();
        return result;
    }

    @Override
    public Profit findProfit(SQLiteDatabase db, Wallet currentWallet, ProfitKindEnum profitKind) {
        db = EntryDbHelper.ensureOpen(db);
        // The kind is compared by its ordinal as a string argument. Only the first matching row is
        // returned, even if the wallet has several profits of that kind.
        Cursor cursor = db.query("Profit", getColumns(),
                "FK_WalletId = ? and ProfitKind = ?",
                new String[]{String.valueOf(currentWallet.getId()), String.valueOf(profitKind.ordinal())},
                null, null, null);

        Profit result = null;
        if (cursor.moveToFirst()) {
            Profit profit = readProfit(db, cursor);

            result = RecordsStore.getInstance().storeEntry(profit);
        }
        cursor.close();
        return result;
    }

}
