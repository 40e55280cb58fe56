/*
 * Maps SmsIncome records to and from the SmsIncomes SQLite table and to sync JSON. Saving turns
 * the entity's fields into ContentValues and passes them to EntryDbHelper.save, while each query
 * method walks its cursor and builds one entity per row through readSmsIncome. That method loads
 * the wallet and operation from the shared RecordsStore singleton and registers the result there.
 * Enum fields are stored as ordinals, so reads depend on the enum constant order. Export turns
 * each row into JSON through readSyncJson, and import hands the batch with this DAO to
 * EntryDbHelper.syncRecords.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao2.EntryDao;
import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.SmsIncome;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.SmsIncomeOperationKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SmsKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncSmsIncome;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;

public class SmsIncomeDao implements EntryDao {

    private LabelBindRepository helper = new LabelBindRepository();

    /**
     * This is the projection for every query here. readSmsIncome and readSyncJson look columns up
     * by name, so any column they read must be listed, but the order does not matter.
     */
    public String[] getColumns() {
        return new String[]{"SmsIncomeId", "Name", "SumOne", "FK_WalletId", "FK_SMS_TEMPLATE_ID",
                "SmsState", "InboxDate", "FullSms", "FK_OperationId", "FK_SmsId", "SmsOperationState",
                "UUID", "CreatedAt", "UpdatedAt"};
    }

    /**
     * Table name comes from getTableName(). The foreign keys are only enforced if the connection enables
     * them.
     */
    public String getCreateTableSql() {
        return "create table " + getTableName() + " (SmsIncomeId integer primary key autoincrement, Name varchar, " +
                "FullSms varchar, SumOne double, SumTwo double, InboxDate date, " +
                "SmsState integer, FK_SMS_TEMPLATE_ID integer, FK_OperationId integer, FK_SmsId varchar, " +
                "SmsOperationState integer, FK_WalletId integer not null, UUID varchar(32), CreatedAt datetime, UpdatedAt datetime, " +
                " FOREIGN KEY (FK_WalletId) REFERENCES Wallet(WalletId)" +
                " FOREIGN KEY (FK_SMS_TEMPLATE_ID) REFERENCES SmsTemplates(SmsTemplateId)" +
                " FOREIGN KEY (FK_OperationId) REFERENCES Operation(OperationId)" + ");";
    }


    /**
     * e.wallet is dereferenced unconditionally, which matches the not-null FK_WalletId column.
     * Template and operation keys are put only when those objects exist. EntryDbHelper.save
     * chooses insert or update using the SmsIncomeId key.
     */
    public int saveSmsIncome(SQLiteDatabase db, SmsIncome e) {
        db = EntryDbHelper.ensureOpen(db);

        ContentValues cv = new ContentValues();
        cv.put("Name", e.card);
        cv.put("FullSms", e.fullSms);
        cv.put("SumOne", e.sumOne);
        cv.put("FK_WalletId", e.wallet.getId());
        // The date is stored as text from DateHelper.formatDateTime. listByWalletSince and
        // findLatest compare and sort this text, so they rely on the same formatter on both sides.
        cv.put("InboxDate", DateHelper.formatDateTime(e.inboxDateTime));
        // Ordinals are decoded by SmsKindEnum.values()[i] when read. Reordering the constants
        // changes the meaning of stored rows: a stored 2 always reads back as whichever constant
        // is third.
        cv.put("SmsState", e.smsKind.ordinal());
        cv.put("SmsOperationState", e.smsIncomeOperationKind.ordinal());


        if (e.smsTemplate != null) {
            cv.put("FK_SMS_TEMPLATE_ID", e.smsTemplate.getId());
        }
        if (e.smsOperation != null) {
            cv.put("FK_OperationId", e.smsOperation.getId());
        }
        cv.put("FK_SmsId", e.smsId);


        return EntryDbHelper.save(e, cv, getTableName(), "SmsIncomeId", db);
        
    }

    // Soft delete: the row stays, only its state is set to Deleted.
    public int markSmsIncomeDeleted(SQLiteDatabase db, SmsIncome e) {
        // The caller's object is changed before the save, so it shows Deleted even if the write
        // does not go through.
        e.smsKind = SmsKindEnum.Deleted;
        return saveSmsIncome(db, e);
    }

    public int deleteSmsIncome(SQLiteDatabase db, SmsIncome e) {
        db = EntryDbHelper.ensureOpen(db);

        // This removes the row itself, unlike markSmsIncomeDeleted. SQLiteDatabase.delete returns
        // the number of rows removed, which is 0 when no row has this id.
        return db.delete(getTableName(), "SmsIncomeId = ?", new String[]{String.valueOf(e.getId())});
    }

    public SmsIncome loadById(SQLiteDatabase db, int id) {
        db = EntryDbHelper.ensureOpen(db);

        SmsIncome e = null;

        // Filtering on the primary key yields at most one row. The method returns null when no row
        // matches.
        Cursor c = db.query(getTableName(), getColumns(), "SmsIncomeId = ?", new String[]{String.valueOf(id)}, null, null, null);
        if (c.moveToFirst()) {
            e = readSmsIncome(db, c);
        }
        c.close();
        return e;
    }

    /**
     * The cursor must be positioned on a row and include the columns from getColumns().
     */
    public SmsIncome readSmsIncome(SQLiteDatabase db, Cursor c) {
        db = EntryDbHelper.ensureOpen(db);

        SmsIncome e;

        int _id = c.getInt(c.getColumnIndex("SmsIncomeId"));
        String name = c.getString(c.getColumnIndex("Name"));
        String fullSms = c.getString(c.getColumnIndex("FullSms"));
        double sumOne = c.getDouble(c.getColumnIndex("SumOne"));
        int walletId = c.getInt(c.getColumnIndex("FK_WalletId"));
        // The template stays a raw id, while the wallet and operation are resolved to objects
        // below.
        int smsTemplateId = c.getInt(c.getColumnIndex("FK_SMS_TEMPLATE_ID"));
        int smsKindId = c.getInt(c.getColumnIndex("SmsState"));
        String inboxDateTime = c.getString(c.getColumnIndex("InboxDate"));
        int smsOperationId = c.getInt(c.getColumnIndex("FK_OperationId"));
        String sms_id = c.getString(c.getColumnIndex("FK_SmsId"));
        int smsIncomeOperationKindId = c.getInt(c.getColumnIndex("SmsOperationState"));


        // The wallet comes from the RecordsStore singleton using the same database handle.
        Wallet wallet = RecordsStore.getInstance().getWallet(db, walletId);
        Date _inbDateTime = DateHelper.parseDateTime(inboxDateTime);
        // A stored ordinal outside the enum's range makes this array index throw
        // ArrayIndexOutOfBoundsException.
        SmsKindEnum smsKindEnum = SmsKindEnum.values()[smsKindId];
        Operation smsOperation = null;
        // SQLite autoincrement ids start at 1, so 0 here is treated as no linked operation.
        if (smsOperationId != 0) {
            smsOperation = RecordsStore.getInstance().getOperation(db, smsOperationId);
        }
        SmsIncomeOperationKindEnum smsIncomeOperationKindEnum = SmsIncomeOperationKindEnum.values()[smsIncomeOperationKindId];

        e = new SmsIncome(_id, wallet, fullSms, name, sumOne, _inbDateTime, smsKindEnum, smsTemplateId, smsOperation, sms_id,smsIncomeOperationKindEnum);
        
        // This fills the fields shared by all entries from the same cursor row, which is why the
        // cursor must also project UUID, CreatedAt and UpdatedAt.
        EntryDbHelper.readBaseFields(e, c);
        
        // The instance returned by storeEntry replaces e, so callers receive whatever object the
        // store keeps.
        e = RecordsStore.getInstance().storeEntry(e);

        return e;
    }

    @Override
    public ArrayList<SmsIncome> getAllByOwner(SQLiteDatabase db, int walletId) {
        db = EntryDbHelper.ensureOpen(db);

        ArrayList<SmsIncome> arr = new ArrayList<>();

        // There is no ORDER BY clause, so the list follows SQLite's row order.
        Cursor c = db.query(getTableName(), getColumns(), "FK_WalletId = ? ", new String[]{String.valueOf(walletId)}, null, null, null);
        while (c.moveToNext()) {
            SmsIncome e = readSmsIncome(db, c);
            arr.add(e);
        }
        c.close();
        return arr;
    }

    @Override
    public ArrayList<SmsIncome> listInboxByWallet(SQLiteDatabase db, int walletId) {
        db = EntryDbHelper.ensureOpen(db);

        ArrayList<SmsIncome> arr = new ArrayList<>();

        // The Inbox ordinal is bound as a string like the other arguments. Rows in any other
        // state, including Deleted, are left out.
        Cursor c = db.query(getTableName(), getColumns(), "FK_WalletId = ? AND SmsState = ? ",
                new String[]{String.valueOf(walletId), String.valueOf(SmsKindEnum.Inbox.ordinal())}, null, null, null);
        while (c.moveToNext()) {
            SmsIncome e = readSmsIncome(db, c);
            arr.add(e);
        }
        c.close();
        return arr;
    }

    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int entity_id, ArrayList rfi_wallet_ids, Date sec_from, Date sec_to) {
        // EntryDbHelper selects the rows by the wallet key and the update-time window. Each row is
        // wrapped in a RecordJson tagged with this table's name.
        Cursor c = EntryDbHelper.queryRecordsUpdatedBetween(db, getColumns(), getTableName(), "FK_WalletId", null, entity_id, rfi_wallet_ids, sec_from, sec_to);
        ArrayList<RecordJson> arr = new ArrayList<>();
        while (c.moveToNext()) {
            String json = readSyncJson(db, c);
            RecordJson rj = new RecordJson(getTableName(), json);
            arr.add(rj);
        }
        c.close();
        RecordsJson rs_json = new RecordsJson();
        rs_json.recordJsons = arr;
        return rs_json;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson recordsJson) {
        // The DAO passes itself so the helper can call back into this class for each record.
        return EntryDbHelper.syncRecords(db, recordsJson, this);
    }

    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        return SuccessStatusEnum.Success;
    }

    /**
     * This reads the same columns as readSmsIncome but keeps the wallet, template and operation as
     * plain ids. It builds nothing through RecordsStore, so exporting stores no entities.
     */
    public String readSyncJson(SQLiteDatabase db, Cursor c) {
        int _id = c.getInt(c.getColumnIndex("SmsIncomeId"));
        String name = c.getString(c.getColumnIndex("Name"));
        String fullSms = c.getString(c.getColumnIndex("FullSms"));
        double sumOne = c.getDouble(c.getColumnIndex("SumOne"));
        int walletId = c.getInt(c.getColumnIndex("FK_WalletId"));
        int smsTemplateId = c.getInt(c.getColumnIndex("FK_SMS_TEMPLATE_ID"));
        int smsKindId = c.getInt(c.getColumnIndex("SmsState"));
        String inboxDateTime = c.getString(c.getColumnIndex("InboxDate"));
        int smsOperationId = c.getInt(c.getColumnIndex("FK_OperationId"));
        String sms_id = c.getString(c.getColumnIndex("FK_SmsId"));
        int smsIncomeOperationKindId = c.getInt(c.getColumnIndex("SmsOperationState"));
        
        // The text date is parsed back to a Date so JsonHelper serializes a date value rather than
        // the raw column string.
        Date _inbDateTime = DateHelper.parseDateTime(inboxDateTime);
        SmsKindEnum smsKindEnum = SmsKindEnum.values()[smsKindId];
        SmsIncomeOperationKindEnum smsIncomeOperationKindEnum = SmsIncomeOperationKindEnum.values()[smsIncomeOperationKindId];

        SyncSmsIncome e = new SyncSmsIncome();
        e.id = _id;
        e.card = name;
        e.fullSms = fullSms;
        e.sumOne = sumOne;
        e.walletId = walletId;
        e.smsTemplateId = smsTemplateId;
        e.smsKind = smsKindEnum;
        e.inboxDateTime = _inbDateTime;
        e.smsOperationId = smsOperationId;
        e.smsId = sms_id;
        e.smsIncomeOperationKind = smsIncomeOperationKindEnum;
        // The shared sync fields are copied from the cursor before serialization, mirroring
        // readBaseFields in readSmsIncome.
        EntryDbHelper.readSyncBaseFields(e, c);
        return JsonHelper.toJson(e);
    }

    // Latest SMS of the wallet by inbox date.
    public SmsIncome findLatest(SQLiteDatabase db,int walletId) {
        db = EntryDbHelper.ensureOpen(db);

        SmsIncome e = null;
        // Descending InboxDate with limit "1" returns the newest row by text order. The result is
        // null when the wallet has no rows.
        Cursor c = db.query(getTableName(), getColumns(), "FK_WalletId = ?", new String[]{String.valueOf(walletId)}, null, null,"InboxDate DESC","1");
        if (c.moveToFirst()) {
            e = readSmsIncome(db, c);
        }
        c.close();
        return e;
    }

    @Override
    public ArrayList<SmsIncome> listByWalletSince(SQLiteDatabase db, int walletId, Date dateStart) {
        db = EntryDbHelper.ensureOpen(db);

        ArrayList<SmsIncome> arr = new ArrayList<>();

        // The bound start is formatted like stored dates, and >= makes it inclusive: a row dated
        // exactly at dateStart is returned.
        Cursor c = db.query(getTableName(), getColumns(), "FK_WalletId = ? AND InboxDate >= ?", new String[]{String.valueOf(walletId),DateHelper.formatDateTime(dateStart)}, null, null, null);
        while (c.moveToNext()) {
            SmsIncome e = readSmsIncome(db,c);
            arr.add(e);
        }
        c.close();
        return arr;
    }

    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase db, String name, Date dateStart) {
        return findByUuid(db, name, dateStart);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase db) {
        return findFirst(db);
    }

    @Override
    public int insert(SQLiteDatabase db, AbstractEntry entry) {
        return markSmsIncomeDeleted(db, (SmsIncome) entry);
    }

    /**
     * Routing goes through saveSmsIncome, so the insert-or-update decision stays in
     * EntryDbHelper.save.
     */
    @Override
    public int update(SQLiteDatabase db, AbstractEntry entry) {
        return saveSmsIncome(db, (SmsIncome) entry);
    }

    @Override
    public AbstractEntry getById(SQLiteDatabase db, int id) {
        return loadById(db, id);
    }

    /**
     * This delegates to findLatest, so the result is null for a wallet with no rows.
     */
    @Override
    public AbstractEntry findLatestByWallet(SQLiteDatabase db, int walletId) {
        return findLatest(db, walletId);
    }

    @Override
    public ArrayList<SmsIncome> getAll(SQLiteDatabase db) {
        return null;
    }

    @Override
    public String getTableName() {
        // The name feeds the create SQL, every query, the delete and the RecordJson tag. Changing
        // it detaches existing databases from this DAO.
        return "SmsIncomes";
    }

    public SmsIncome findFirst(SQLiteDatabase db) {
        return null;
    }

    public SmsIncome findByUuid(SQLiteDatabase db, String name, Date dateStart) {
        return null;
    }
}
