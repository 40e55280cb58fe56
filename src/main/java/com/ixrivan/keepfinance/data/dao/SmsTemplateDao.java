/*
 * Maps SMS templates between the SmsTemplates SQLite table, in-memory SmsTemplate entries and JSON
 * sync records. saveTemplate flattens a template into ContentValues, saves the row through
 * EntryDbHelper and then rebuilds its label links. readTemplate does the reverse for one cursor
 * row: it resolves wallet, account, expenditure and profit ids through the shared RecordsStore and
 * registers the result there. Export turns each selected row into a SyncSmsTemplate JSON that
 * carries parent uuids. Import resolves those uuids back to local entries, keeps a local copy
 * unless it is older than the incoming one, and reports each outcome to the record's
 * syncRecordsManager.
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
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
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
import com.ixrivan.keepfinance.data.syncmodels.SyncSmsTemplate;
import com.ixrivan.keepfinance.log.FileLogger;

import java.util.ArrayList;
import java.util.Date;

public class SmsTemplateDao implements BaseDao {
    /**
     * Repository used by saveLabelBindings to replace this template's label links of kind
     * SmsTemplate after each save.
     */
    private LabelBindRepository labelBinder = new LabelBindRepository();

    @Override
    public int insert(SQLiteDatabase db, AbstractEntry entry) {
        return updateTemplate(db, (SmsTemplate) entry);
    }

    @Override
    public int update(SQLiteDatabase db, AbstractEntry entry) {
        return saveTemplate(db, (SmsTemplate) entry);
    }

    /**
     * The date argument is passed along but findByUuidOrNull does not use it, so the lookup is by
     * uuid alone.
     */
    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase db, String uuid, Date date) {
        return findByUuidOrNull(db, uuid, date);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase db) {
        return newTemplate(db);
    }

    @Override
    public AbstractEntry getById(SQLiteDatabase db, int id) {
        return findTemplateById(db, id);
    }

    @Override
    public ArrayList<SmsTemplate> getAll(SQLiteDatabase db) {
        return null;
    }

    public SmsTemplate newTemplate(SQLiteDatabase db) {
        return null;
    }

    @Override
    public String getTableName() {
        // Used by createTableQuery; the query and save methods spell "SmsTemplates" out directly,
        // so a rename must change both places.
        return "SmsTemplates";
    }

    public int updateTemplate(SQLiteDatabase db, SmsTemplate smsTemplate) {
        return 0;
    }

    public int saveTemplate(SQLiteDatabase db, SmsTemplate smsTemplate) {
        db = EntryDbHelper.ensureOpen(db);
        ContentValues values = new ContentValues();
        values.put("Number", smsTemplate.number);
        values.put("HintOne", smsTemplate.hintOne);
        values.put("HintTwo", smsTemplate.hintTwo);
        values.put("HintThree", smsTemplate.hintThree);
        // A char is stored as its integer code, so ',' is saved as 44, and readTemplate casts the
        // int back with (char) to get ',' again.
        values.put("DoubleSeparator", (int) smsTemplate.doubleSeparator);
        values.put("CurrencySymbol", smsTemplate.currencySymbol);
        // The wallet is dereferenced without a check, so every saved template needs a wallet; the
        // schema also declares FK_WalletId not null.
        values.put("FK_WalletId", smsTemplate.wallet.getId());
        // The status is stored as its enum ordinal, and readTemplate indexes
        // ActiveStatusEnum.values() with it, so reordering the enum constants changes the meaning
        // of rows already stored.
        values.put("ActiveStatus", smsTemplate.status.ordinal());
        // The boolean is read back by readTemplate as an int and taken as true only when greater
        // than zero.
        values.put("IsSumHasSpaces", smsTemplate.isSumHasSpaces);
        values.put("ThousandSeparator", (int) smsTemplate.thousandSeparator);
        // Optional links are put as null when absent, so the columns are null for both inserted
        // and updated rows. readTemplate turns that back into a null reference.
        if (smsTemplate.defaultAccount != null)
            values.put("FK_AccountId", smsTemplate.defaultAccount.getId());
        else
            values.putNull("FK_AccountId");
        values.put("IsAutoOperation", smsTemplate.isAutoOperation);
        if (smsTemplate.autoOperationOutcome != null)
            values.put("FK_ExpenditureId", smsTemplate.autoOperationOutcome.getId());
        else
            values.putNull("FK_ExpenditureId");
        if (smsTemplate.autoOperationProfit != null)
            values.put("FK_ProfitId", smsTemplate.autoOperationProfit.getId());
        else
            values.putNull("FK_ProfitId");
        // The returned id is the result of the whole method; importRecord counts a value greater
        // than zero as success.
        int id = EntryDbHelper.save(smsTemplate, values, "SmsTemplates", "SmsTemplateId", db);
        // Runs after the row is saved because every label link is keyed on template.getId() and
        // the wallet id.
        saveLabelBindings(db, smsTemplate);
        return id;
    }

    /**
     * Replaces rather than merges: all SmsTemplate-kind links for this wallet and template are
     * deleted first, then one link is added per entry in bindLabels, so a label dropped from the
     * list loses its link and an empty list leaves none.
     */
    private void saveLabelBindings(SQLiteDatabase db, SmsTemplate template) {
        labelBinder.deleteByKind(db, template.wallet.getId(), template.getId(), LabelKindEnum.SmsTemplate);
        for (Label l : template.bindLabels) {
            labelBinder.addLink(db, template.wallet.getId(), l.getId(), template.getId(), LabelKindEnum.SmsTemplate);
        }

    }

    /**
     * Returns null when no row has this id; the cursor is closed on both paths.
     */
    public SmsTemplate findTemplateById(SQLiteDatabase db, int id) {
        db = EntryDbHelper.ensureOpen(db);
        Cursor c = db.query("SmsTemplates", columnNames(), "SmsTemplateId = ?", new String[]{String.valueOf(id)}, null, null, null);
        SmsTemplate smsTemplate = null;
        if (c.moveToFirst()) {
            smsTemplate = readTemplate(db, c);
        }
        c.close();
        return smsTemplate;
    }

    /**
     * The cursor must already sit on a row that holds the columns listed in columnNames, because
     * every value is looked up by column name.
     */
    public SmsTemplate readTemplate(SQLiteDatabase db, Cursor c) {
        db = EntryDbHelper.ensureOpen(db);
        int id = c.getInt(c.getColumnIndex("SmsTemplateId"));
        String smsNumber = c.getString(c.getColumnIndex("Number"));
        String hintOne = c.getString(c.getColumnIndex("HintOne"));
        String hintTwo = c.getString(c.getColumnIndex("HintTwo"));
        String hintThree = c.getString(c.getColumnIndex("HintThree"));
        int walletId = c.getInt(c.getColumnIndex("FK_WalletId"));
        int accountId = c.getInt(c.getColumnIndex("FK_AccountId"));
        String currencySymbol = c.getString(c.getColumnIndex("CurrencySymbol"));
        int doubleSeparator = c.getInt(c.getColumnIndex("DoubleSeparator"));
        int statusOrdinal = c.getInt(c.getColumnIndex("ActiveStatus"));
        int isAutoOperationInt = c.getInt(c.getColumnIndex("IsAutoOperation"));
        int autoOperationOutcomeId = c.getInt(c.getColumnIndex("FK_ExpenditureId"));
        int autoOperationProfitId = c.getInt(c.getColumnIndex("FK_ProfitId"));
        int isSumHasSpacesInt = c.getInt(c.getColumnIndex("IsSumHasSpaces"));
        int thousandSeparator = c.getInt(c.getColumnIndex("ThousandSeparator"));

        RecordsStore store = RecordsStore.getInstance();
        // A zero id for the account, expenditure or profit link gives a null reference. Any other
        // id is resolved through the store by id and kind and then cast, so the kind passed must
        // match the cast.
        SmsTemplate template = new SmsTemplate(id,
                store.getWallet(db, walletId),
                smsNumber,
                hintOne,
                (char) doubleSeparator,
                currencySymbol,
                accountId != 0 ? (Account) store.getEntry(db, accountId, ChildKindEnum.Account) : null,
                ActiveStatusEnum.values()[statusOrdinal],
                isAutoOperationInt > 0,
                autoOperationOutcomeId != 0 ? (Expenditure) store.getEntry(db, autoOperationOutcomeId, ChildKindEnum.Expenditure) : null,
                autoOperationProfitId != 0 ? (Profit) store.getEntry(db, autoOperationProfitId, ChildKindEnum.Profit) : null
        );
        // These values are not taken by the constructor, so they are set on the built template
        // afterwards.
        template.hintTwo = hintTwo;
        template.hintThree = hintThree;
        template.isSumHasSpaces = isSumHasSpacesInt > 0;
        template.thousandSeparator = (char) thousandSeparator;
        // Fills the remaining entry fields from the same cursor row before the template is handed
        // to the store.
        EntryDbHelper.readBaseFields(template, c);
        // Callers must use the reference the store returns, not the template built above.
        template = store.storeEntry(template);
        return template;
    }

    @Override
    public ArrayList<SmsTemplate> getAllByOwner(SQLiteDatabase db, int ownerId) {
        db = EntryDbHelper.ensureOpen(db);
        ArrayList<SmsTemplate> templates = new ArrayList<>();
        Cursor cursor = db.query("SmsTemplates", columnNames(), "FK_WalletId = ?", new String[]{String.valueOf(ownerId)}, null, null, null);
        while (cursor.moveToNext()) {
            SmsTemplate template = readTemplate(db, cursor);
            template = RecordsStore.getInstance().storeEntry(template);
            templates.add(template);
        }
        cursor.close();
        return templates;
    }

    /**
     * Every query in this class reads these columns, and both readTemplate and readSyncJson look
     * values up by these names, so a column added to the table must also be listed here to be
     * read.
     */
    public String[] columnNames() {
        return new String[]{
                "SmsTemplateId",
                "Number",
                "HintOne",
                "HintTwo",
                "HintThree",
                "FK_WalletId",
                "FK_AccountId",
                "ActiveStatus",
                "DoubleSeparator",
                "CurrencySymbol",
                "IsAutoOperation",
                "FK_ExpenditureId",
                "IsSumHasSpaces",
                "ThousandSeparator",
                "FK_ProfitId",
                "UUID",
                "CreatedAt",
                "UpdatedAt"
        };
    }

    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int walletId, ArrayList walletIds, Date since, Date until) {
        // Row selection by wallet and update time is left to EntryDbHelper. Each selected row
        // becomes a RecordJson tagged with this table's name, and the result is an empty list when
        // no rows match.
        Cursor c = EntryDbHelper.queryRecordsUpdatedBetween(db, columnNames(), "SmsTemplates", "FK_WalletId", null, walletId, walletIds, since, until);
        ArrayList<RecordJson> records = new ArrayList<>();
        while (c.moveToNext()) {
            String smsTemplateJson = readSyncJson(db, c);
            records.add(new RecordJson("SmsTemplates", smsTemplateJson));
        }
        c.close();
        RecordsJson recordsJson = new RecordsJson();
        recordsJson.recordJsons = records;
        return recordsJson;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson recordsJson) {
        // The batch goes to the shared helper along with this dao, so the helper can call back
        // into its methods.
        return EntryDbHelper.syncRecords(db, recordsJson, this);
    }

    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        // Any exception, for example from parsing or a cast, is logged and returned as Error
        // without adding a SyncResult to the manager.
        try {
            db = EntryDbHelper.ensureOpen(db);
            WalletStore walletStore = new WalletStore();
            AccountDbRepository accountRepo = new AccountDbRepository();
            ExpenditureTable expRepo = new ExpenditureTable();
            ProfitDao profitRepo = new ProfitDao();

            SyncSmsTemplate syncSmsTemplate = (SyncSmsTemplate) JsonHelper.fromJson(recordJson.json, SyncSmsTemplate.class);
            SmsTemplate smsTemplate = findByUuidOrNull(db, syncSmsTemplate.uuid, null);
            Wallet wallet = walletStore.findByUuid(db, syncSmsTemplate.walletUuid, null);
            Account defaultAccount = accountRepo.findByUuid(db, syncSmsTemplate.defaultAccountUuid, null);
            Expenditure autoOpOutcome = expRepo.findByUuid(db, syncSmsTemplate.autoOperationOutcomeUuid, null);
            Profit autoOpProfit = profitRepo.findProfitByUuid(db, syncSmsTemplate.autoOperationProfitUuid, null);
            // All four links must pass isValidParent. If any one fails, the record is reported as
            // ParentNotFound and nothing is written.
            boolean walletFound = EntryDbHelper.isValidParent(wallet, syncSmsTemplate.walletUuid);
            if (!(walletFound
                    && EntryDbHelper.isValidParent(defaultAccount, syncSmsTemplate.defaultAccountUuid)
                    && EntryDbHelper.isValidParent(autoOpOutcome, syncSmsTemplate.autoOperationOutcomeUuid)
                    && EntryDbHelper.isValidParent(autoOpProfit, syncSmsTemplate.autoOperationProfitUuid))) {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncSmsTemplate, SuccessStatusEnum.ParentNotFound));
                return SuccessStatusEnum.ParentNotFound;
            }

            // isNew ends up false only when a local copy exists and is older than the incoming
            // one, and that flag is passed to FlaggedEntry on success.
            boolean isNew = true;
            if (smsTemplate != null) {
                // A local copy whose update time is the same as or later than the incoming
                // updatedAt is kept unchanged. That case returns Success with nothing saved or
                // reported.
                if (!smsTemplate.isOlderThen(syncSmsTemplate.updatedAt))
                    return SuccessStatusEnum.Success;
                else
                    isNew = false;
            } else {
                // A new template takes its uuid and both timestamps from the sync record, so later
                // imports of the same record find it by uuid.
                smsTemplate = new SmsTemplate(wallet);
                smsTemplate.setCreatedAt(syncSmsTemplate.createdAt);
                smsTemplate.setUpdatedAt(syncSmsTemplate.updatedAt);
                smsTemplate.setUuid(syncSmsTemplate.uuid);
            }
            // Every synced field, including the three optional links, is overwritten, so a link
            // that is null in the incoming record clears the local one.
            smsTemplate.number = syncSmsTemplate.number;
            smsTemplate.hintOne = syncSmsTemplate.hintOne;
            smsTemplate.hintTwo = syncSmsTemplate.hintTwo;
            smsTemplate.hintThree = syncSmsTemplate.hintThree;
            smsTemplate.wallet = wallet;
            smsTemplate.defaultAccount = defaultAccount;
            smsTemplate.currencySymbol = syncSmsTemplate.currencySymbol;
            smsTemplate.doubleSeparator = syncSmsTemplate.doubleSeparator;
            smsTemplate.status = syncSmsTemplate.status;
            smsTemplate.isAutoOperation = syncSmsTemplate.isAutoOperation;
            smsTemplate.autoOperationOutcome = autoOpOutcome;
            smsTemplate.autoOperationProfit = autoOpProfit;
            smsTemplate.isSumHasSpaces = syncSmsTemplate.isSumHasSpaces;

            smsTemplate.thousandSeparator = syncSmsTemplate.thousandSeparator;

            // On success the saved template is reported with its isNew flag. Otherwise the
            // incoming record is reported with InsertOrUpdateError and that status is returned.
            if (saveTemplate(db, smsTemplate) > 0)
                recordJson.syncRecordsManager.addSmsTemplate(new FlaggedEntry<SmsTemplate>(smsTemplate, isNew));
            else {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncSmsTemplate, SuccessStatusEnum.InsertOrUpdateError));
                return SuccessStatusEnum.InsertOrUpdateError;
            }
            return SuccessStatusEnum.Success;
        } catch (Exception e) {
            FileLogger.logException(e);
            return SuccessStatusEnum.Error;
        }
    }

    /**
     * The date argument is not used. Returns null when no row has the uuid; otherwise the template
     * read from the row is passed through the store before it is returned.
     */
    public SmsTemplate findByUuidOrNull(SQLiteDatabase db, String uuid, Date date) {
        SmsTemplate smsTemplate = null;
        Cursor c = EntryDbHelper.queryByUuid(db, "SmsTemplates", columnNames(), uuid);
        if (c.moveToFirst()) {
            smsTemplate = readTemplate(db, c);
            smsTemplate = RecordsStore.getInstance().storeEntry(smsTemplate);
        }
        c.close();
        return smsTemplate;
    }

    /**
     * Builds the export form of one row. It reads the same columns as readTemplate but keeps the
     * local ids as numbers and adds parent uuids, since importRecord resolves parents only by
     * uuid.
     */
    public String readSyncJson(SQLiteDatabase db, Cursor c) {
        db = EntryDbHelper.ensureOpen(db);
        int id = c.getInt(c.getColumnIndex("SmsTemplateId"));
        String smsNumber = c.getString(c.getColumnIndex("Number"));
        String hintOne = c.getString(c.getColumnIndex("HintOne"));
        String hintTwo = c.getString(c.getColumnIndex("HintTwo"));
        String hintThree = c.getString(c.getColumnIndex("HintThree"));
        int walletId = c.getInt(c.getColumnIndex("FK_WalletId"));
        int accountId = c.getInt(c.getColumnIndex("FK_AccountId"));
        String currencySymbol = c.getString(c.getColumnIndex("CurrencySymbol"));
        int doubleSeparator = c.getInt(c.getColumnIndex("DoubleSeparator"));
        int statusOrdinal = c.getInt(c.getColumnIndex("ActiveStatus"));
        int isAutoOperationInt = c.getInt(c.getColumnIndex("IsAutoOperation"));
        int autoOperationOutcomeId = c.getInt(c.getColumnIndex("FK_ExpenditureId"));
        int autoOperationProfitId = c.getInt(c.getColumnIndex("FK_ProfitId"));
        int isSumHasSpacesInt = c.getInt(c.getColumnIndex("IsSumHasSpaces"));
        int thousandSeparator = c.getInt(c.getColumnIndex("ThousandSeparator"));

        SyncSmsTemplate syncSmsTemplate = new SyncSmsTemplate();
        syncSmsTemplate.id = id;
        syncSmsTemplate.number = smsNumber;
        syncSmsTemplate.hintOne = hintOne;
        syncSmsTemplate.hintTwo = hintTwo;
        syncSmsTemplate.hintThree = hintThree;
        syncSmsTemplate.walletId = walletId;
        syncSmsTemplate.defaultAccountId = accountId;
        syncSmsTemplate.currencySymbol = currencySymbol;
        syncSmsTemplate.doubleSeparator = (char) doubleSeparator;
        syncSmsTemplate.status = ActiveStatusEnum.values()[statusOrdinal];
        syncSmsTemplate.isAutoOperation = isAutoOperationInt > 0;
        syncSmsTemplate.autoOperationOutcomeId = autoOperationOutcomeId;
        syncSmsTemplate.isSumHasSpaces = isSumHasSpacesInt > 0;
        syncSmsTemplate.thousandSeparator = (char) thousandSeparator;

        EntryDbHelper.readSyncBaseFields(syncSmsTemplate, c);
        // Each parent uuid is looked up in that parent's own table from the local id read above.
        syncSmsTemplate.walletUuid = EntryDbHelper.findUuid(db, "Wallet", "WalletId", walletId);
        syncSmsTemplate.defaultAccountUuid = EntryDbHelper.findUuid(db, "Account", "AccountId", accountId);
        syncSmsTemplate.autoOperationOutcomeUuid = EntryDbHelper.findUuid(db, "Expenditure", "ExpenditureId", autoOperationOutcomeId);
        syncSmsTemplate.autoOperationProfitUuid = EntryDbHelper.findUuid(db, "Profit", "ProfitId", autoOperationProfitId);

        return JsonHelper.toJson(syncSmsTemplate);
    }

    /**
     * Schema for the table. Columns are listed here in a different order than in columnNames; the
     * code is not affected because every read goes by column name.
     */
    public String createTableQuery() {
        return "create table "
                + getTableName()
                + " ("
                + "SmsTemplateId integer primary key autoincrement, "
                + "Number varchar, "
                + "HintOne varchar, "
                + "HintTwo varchar, "
                + "HintThree varchar, "
                + "CurrencySymbol varchar, "
                + "DoubleSeparator integer, "
                + "SmsTemplateKind integer, "
                + "IsSwitchedOn boolean, "
                + "IsAutoOperation boolean, "
                + "FK_AccountId integer, "
                + "FK_WalletId integer not null, "
                + "FK_ExpenditureId integer, "
                + "FK_ProfitId integer, "
                + "ActiveStatus integer, "
                + "IsSumHasSpaces boolean, "
                + "ThousandSeparator integer, "
                + "UUID varchar(32), "
                + "CreatedAt datetime, "
                + "UpdatedAt datetime, "

                + " FOREIGN KEY (" + "FK_WalletId" + ") REFERENCES " + "Wallet" + "(" + "WalletId" + ")"
                + " FOREIGN KEY (" + "FK_AccountId" + ") REFERENCES " + "Account" + "(" + "AccountId" + ")"
                + " FOREIGN KEY (" + "FK_ExpenditureId" + ") REFERENCES " + "Expenditure" + "(" + "ExpenditureId" + ")"
                + " FOREIGN KEY (" + "FK_ProfitId" + ") REFERENCES " + "Profit" + "(" + "ProfitId" + ")"
                + ");";
    }
}
