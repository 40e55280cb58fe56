/*
 * Persists payment templates, each tied to a wallet, a currency, an expenditure and optionally an
 * account, in the PaymentTemplate table, and converts them to and from sync JSON. save writes the
 * row through EntryDbHelper.save and then rewrites the template's label links through
 * LabelBindRepository. readTemplate rebuilds a template from a cursor and resolves its foreign ids
 * through the RecordsStore singleton. toJson swaps those integer keys for UUIDs and a currency
 * code, and importRecord resolves them back, checks each parent with EntryDbHelper.isValidParent,
 * keeps the newer copy by updatedAt and reports the outcome to the record's syncRecordsManager.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.LabelKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.FlaggedEntry;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncPaymentTemplate;
import com.ixrivan.keepfinance.log.FileLogger;

import java.util.ArrayList;
import java.util.Date;

public class PaymentTemplateDao implements com.ixrivan.keepfinance.data.dao2.BaseDao {

    /**
     * One binder per DAO instance, used only by saveLabels to clear and re-add this template's
     * links.
     */
    private LabelBindRepository labelBinder = new LabelBindRepository();

    /**
     * insert and update cast to PaymentTemplate and share save, so passing any other AbstractEntry
     * throws ClassCastException.
     */
    @Override
    public int insert(SQLiteDatabase db, AbstractEntry entry){
        return save(db, (PaymentTemplate) entry);
    }

    @Override
    public int update(SQLiteDatabase db, AbstractEntry entry){
        return save(db, (PaymentTemplate) entry);
    }

    /**
     * The uuid argument is looked up as a UUID, and findByUuid does not use the date.
     */
    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase db, String uuid, Date date){
        return findByUuid(db, uuid, date);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase db){
        return getLatest(db);
    }

    @Override
    public AbstractEntry getById(SQLiteDatabase db, int id){
        return findById(db, id);
    }

    public int delete(SQLiteDatabase db, PaymentTemplate template) {
        return 0;
    }

    /**
     * wallet, payCurrency, expenditure and status must be non-null because getId() or ordinal() is
     * called on them. account is optional: a missing one is written as SQL NULL, which
     * readTemplate reads back as 0 and maps to no account. ActiveStatus is stored as the enum
     * ordinal, so reordering ActiveStatusEnum changes what stored rows mean.
     */
    public int save(SQLiteDatabase db, PaymentTemplate template) {
        db = EntryDbHelper.ensureOpen(db);

        ContentValues values = new ContentValues();

        values.put("Name", template.name);
        values.put("FK_WalletId", template.wallet.getId());
        values.put("FK_CurrencyId", template.payCurrency.getId());
        values.put("FK_ExpenditureId", template.expenditure.getId());
        values.put("PaySum", template.paySum);
        values.put("Description", template.description);
        values.put("ListPosition", template.listPosition);
        if(template.account != null)
            values.put("FK_AccountPayFromId", template.account.getId());
        else
            values.putNull("FK_AccountPayFromId");
        values.put("ActiveStatus", template.status.ordinal());

        // saveLabels keys the links by template.getId(), so it runs after the row write; the value
        // returned is the row write's result, not anything from the label work.
        int result = EntryDbHelper.save(template, values, "PaymentTemplate", "PaymentTemplateId", db);

        saveLabels(db, template);

        return result;
    }

    /**
     * Looks the row up by primary key and returns null when none matches; a found template goes
     * through RecordsStore.storeEntry, and that call's return value is what the caller receives.
     */
    public PaymentTemplate findById(SQLiteDatabase db, int id) {
        db = EntryDbHelper.ensureOpen(db);

        PaymentTemplate template = null;
        String t = "PaymentTemplateId = ?";
        Cursor cursor = db.query("PaymentTemplate", getColumns(), t, new String[]{String.valueOf(id)}, null, null, null);

        if (cursor.moveToFirst()) {
            template = readTemplate(db, cursor);
            template = RecordsStore.getInstance().storeEntry(template);
        }
        cursor.close();
        return template;
    }

    /**
     * Related objects come from the RecordsStore singleton: wallet and currency by id, expenditure
     * through getEntry with ChildKindEnum.Expenditure, and the account only from the cache through
     * findCached.
     */
    public PaymentTemplate readTemplate(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);

        int id, walletId, currencyId, expenditureId, accountId, status;
        double paySum;
        String description, name;
        int listPosition;

        id = cursor.getInt(cursor.getColumnIndex("PaymentTemplateId"));
        name = cursor.getString(cursor.getColumnIndex("Name"));
        walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        status = cursor.getInt(cursor.getColumnIndex("ActiveStatus"));
        currencyId = cursor.getInt(cursor.getColumnIndex("FK_CurrencyId"));
        expenditureId = cursor.getInt(cursor.getColumnIndex("FK_ExpenditureId"));
        accountId = cursor.getInt(cursor.getColumnIndex("FK_AccountPayFromId"));
        paySum = cursor.getDouble(cursor.getColumnIndex("PaySum"));
        description = cursor.getString(cursor.getColumnIndex("Description"));
        listPosition = cursor.getInt(cursor.getColumnIndex("ListPosition"));

        RecordsStore store = RecordsStore.getInstance();

        // An accountId of 0 means no account. Status is turned back into an enum by ordinal, so a
        // stored 1 gives ActiveStatusEnum.values()[1], and a value outside the enum's range
        // throws.
        PaymentTemplate result = new PaymentTemplate(id, store.getWallet(db, walletId), name, (Expenditure) store.getEntry(db, expenditureId, ChildKindEnum.Expenditure), paySum, store.getCurrency(db, currencyId), accountId != 0 ? store.findCached(accountId, Account.class) : null, ActiveStatusEnum.values()[status]);
        result.description = description;
        result.listPosition = listPosition;
        EntryDbHelper.readBaseFields(result, cursor);
        return result;
    }

    /**
     * dbId is a wallet id: only templates whose FK_WalletId equals it are returned, each passed
     * through RecordsStore.storeEntry, and no match gives an empty list.
     */
    @Override
    public ArrayList<PaymentTemplate> getAllByOwner(SQLiteDatabase db, int dbId){
        db = EntryDbHelper.ensureOpen(db);

        ArrayList<PaymentTemplate> result = new ArrayList<>();

        String s = "FK_WalletId = ?";
        String[] args = new String[]{String.valueOf(dbId)};
        Cursor cursor = db.query("PaymentTemplate", getColumns(), s, args, null, null, null);
        while (cursor.moveToNext()) {
            PaymentTemplate template = readTemplate(db, cursor);
            template = RecordsStore.getInstance().storeEntry(template);
            result.add(template);
        }
        cursor.close();

        return result;
    }

    @Override
    public ArrayList<PaymentTemplate> getAll(SQLiteDatabase db) {
        return null;
    }

    /**
     * readTemplate and toJson find columns by name with getColumnIndex, so every column they read
     * must be listed here; the order does not matter.
     */
    public String[] getColumns() {
        return new String[]{"PaymentTemplateId", "Name", "FK_WalletId",
                "FK_CurrencyId",
                "FK_ExpenditureId", "FK_AccountPayFromId",
                "PaySum", "Description", "ListPosition",
                "ActiveStatus", "UUID", "CreatedAt", "UpdatedAt"};
    }

    public String getCreateTableSql() {
        return "create table PaymentTemplate ("
                + "PaymentTemplateId integer primary key autoincrement, "
                + "Name varchar, "
                + "FK_AccountPayFromId integer, "
                + "FK_ExpenditureId integer, "
                + "FK_WalletId integer, "
                + "ActiveStatus integer, "
                + "PaySum double, "
                + "FK_CurrencyId integer, "
                + "Description varchar, "
                + "ListPosition integer, "
                + "UUID varchar(32), "
                + "CreatedAt datetime, "
                + "UpdatedAt datetime, "
                + " FOREIGN KEY (FK_CurrencyId) REFERENCES Currency(CurrencyId)"
                + " FOREIGN KEY (FK_WalletId) REFERENCES Wallet(WalletId)"
                + " FOREIGN KEY (FK_AccountPayFromId) REFERENCES Account(AccountId)"
                + " FOREIGN KEY (FK_ExpenditureId) REFERENCES Expenditure(ExpenditureId));";
    }

    @Override
    public String getTableName(){
        return "PaymentTemplate";
    }

    /**
     * FK_WalletId is passed as the owner column, so ownerId is a wallet id here; each matching row
     * becomes one RecordJson tagged with the table name.
     */
    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int ownerId, ArrayList ids, Date startDate, Date endDate){
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(db, getColumns(), getTableName(), "FK_WalletId", null,
                ownerId, ids, startDate, endDate);
        ArrayList<RecordJson> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String json = toJson(db, cursor);
            RecordJson recordJson = new RecordJson(getTableName(), json);
            list.add(recordJson);
        }
        cursor.close();
        RecordsJson result = new RecordsJson();
        result.recordJsons = list;
        return result;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson records){
        return EntryDbHelper.syncRecords(db, records, this);
    }

    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson){
        // The whole import is one guarded block: any exception, including a bad JSON string or a
        // failed cast, is logged and returned as Error instead of being thrown.
        try {
            db = EntryDbHelper.ensureOpen(db);

            WalletStore walletStore = new WalletStore();
            new CurrencyDao();
            ExpenditureTable expenditureDao = new ExpenditureTable();
            AccountDbRepository accountDao = new AccountDbRepository();

            SyncPaymentTemplate record = (SyncPaymentTemplate) JsonHelper.fromJson(recordJson.json, SyncPaymentTemplate.class);

            PaymentTemplate entry = findByUuid(db, record.uuid, null);

            // Each parent is resolved by the key toJson writes: wallet, expenditure and account by
            // UUID, and currency by its code, so matching does not depend on integer ids being the
            // same across databases.
            Wallet wallet = walletStore.findByUuid(db, record.walletUuid, null);
            Currency currency = EntryDbHelper.getCurrencyByCode(db, record.payCurrencyCode);
            Expenditure expenditure = expenditureDao.findByUuid(db, record.expenditureUuid, null);
            Account account = accountDao.findByUuid(db, record.accountUuid, null);

            // All four parents must pass EntryDbHelper.isValidParent against the key the record
            // named; if any fails, the record goes to syncRecordsManager as ParentNotFound and
            // nothing is saved.
            boolean isValidParent = EntryDbHelper.isValidParent(wallet, record.walletUuid) && EntryDbHelper.isValidParent(currency, record.payCurrencyCode) &&
                    EntryDbHelper.isValidParent(expenditure, record.expenditureUuid) && EntryDbHelper.isValidParent(account, record.accountUuid);

            if(!isValidParent){
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(record, SuccessStatusEnum.ParentNotFound));
                return SuccessStatusEnum.ParentNotFound;
            }

            boolean isNew = false;
            if (entry != null) {
                // A local template that is not older than record.updatedAt is kept as it is, and
                // the import returns Success without adding anything to syncRecordsManager.
                if(!entry.isOlderThen(record.updatedAt)) {
                    return SuccessStatusEnum.Success;
                }
            } else {
                // Only a new template gets its wallet, through the constructor; an existing one
                // keeps its current wallet, because the field copies below never set it. isNew
                // goes to the sync manager with the saved entry.
                isNew = true;
                entry = new PaymentTemplate(wallet);
                entry.setCreatedAt(record.createdAt);
                entry.setUpdatedAt(record.updatedAt);
                entry.setUuid(record.uuid);
            }
            // These copies overwrite both new and existing templates; no labels come from the
            // record, so save then rewrites the label links from whatever bindLabels the entry
            // already holds.
            entry.name = record.name;
            entry.status = record.status;
            entry.payCurrency = currency;
            entry.expenditure = expenditure;
            entry.account = account;
            entry.paySum = record.paySum;
            entry.description = record.description;
            entry.listPosition = record.listPosition;

            // A result above zero reports the entry with its isNew flag; otherwise the record is
            // added to the error list as InsertOrUpdateError.
            int code = save(db, entry);
            if (code > 0) {
                recordJson.syncRecordsManager.addPaymentTemplate(new FlaggedEntry<PaymentTemplate>(entry, isNew));
                return SuccessStatusEnum.Success;
            }
            else {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(record, SuccessStatusEnum.InsertOrUpdateError));
                return SuccessStatusEnum.InsertOrUpdateError;
            }
        }catch(Exception ex){
            FileLogger.logException(ex);
            return SuccessStatusEnum.Error;
        }
    }

    /**
     * Reads only the first row with this UUID and ignores the date; returns null when no row
     * matches, otherwise whatever RecordsStore.storeEntry returns for the template that was read.
     */
    public PaymentTemplate findByUuid(SQLiteDatabase db, String uuid, Date date){
        PaymentTemplate result = null;

        Cursor c = EntryDbHelper.queryByUuid(db, "PaymentTemplate", getColumns(), uuid);

        if(c.moveToFirst()) {
            result = readTemplate(db, c);
            result = RecordsStore.getInstance().storeEntry(result);
        }
        c.close();

        return result;
    }

    /**
     * Reads the same columns as readTemplate but builds a SyncPaymentTemplate that keeps the raw
     * ids and adds keys another database can resolve.
     */
    public String toJson(SQLiteDatabase db, Cursor cursor){
        db = EntryDbHelper.ensureOpen(db);

        int id, walletId, currencyId, expenditureId, accountId, status;
        double paySum;
        String description, name;
        int listPosition;

        id = cursor.getInt(cursor.getColumnIndex("PaymentTemplateId"));
        name = cursor.getString(cursor.getColumnIndex("Name"));
        walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        status = cursor.getInt(cursor.getColumnIndex("ActiveStatus"));
        currencyId = cursor.getInt(cursor.getColumnIndex("FK_CurrencyId"));
        expenditureId = cursor.getInt(cursor.getColumnIndex("FK_ExpenditureId"));
        accountId = cursor.getInt(cursor.getColumnIndex("FK_AccountPayFromId"));
        paySum = cursor.getDouble(cursor.getColumnIndex("PaySum"));
        description = cursor.getString(cursor.getColumnIndex("Description"));
        listPosition = cursor.getInt(cursor.getColumnIndex("ListPosition"));

        SyncPaymentTemplate result = new SyncPaymentTemplate();
        result.id = id;
        result.name = name;
        result.walletId = walletId;
        result.status = ActiveStatusEnum.values()[status];
        result.payCurrencyId = currencyId;
        result.expenditureId = expenditureId;
        result.accountId = accountId;
        result.paySum = paySum;
        result.description = description;
        result.listPosition = listPosition;
        EntryDbHelper.readSyncBaseFields(result, cursor);

        // Each foreign id costs one more lookup: wallet, account and expenditure become UUIDs, and
        // currency becomes its code, matching what importRecord resolves by. For a template with
        // no account, accountId is 0, so findUuid is asked for AccountId 0.
        result.walletUuid = EntryDbHelper.findUuid(db, "Wallet", "WalletId", walletId);
        result.payCurrencyCode = EntryDbHelper.getCurrencyCode(db, currencyId);
        result.accountUuid = EntryDbHelper.findUuid(db, "Account", "AccountId", accountId);
        result.expenditureUuid = EntryDbHelper.findUuid(db, "Expenditure", "ExpenditureId", expenditureId);

        return JsonHelper.toJson(result);
    }

    // Replaces the template's label links with its current bound labels
    private void saveLabels(SQLiteDatabase db, PaymentTemplate template) {
        // Deleting first means a label removed from bindLabels loses its link and re-saving adds
        // no duplicates; an empty bindLabels leaves the template with no links of this kind.
        labelBinder.deleteByKind(db, template.wallet.getId(), template.getId(), LabelKindEnum.PaymentTemplate);
        for(Label label: template.bindLabels){
            labelBinder.addLink(db, template.wallet.getId(), label.getId(), template.getId(), LabelKindEnum.PaymentTemplate);
        }
    }

    public PaymentTemplate getLatest(SQLiteDatabase db){
        return null;
    }
}
