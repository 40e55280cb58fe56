/*
 * Stores and syncs rows of the LabelBinds table, which link a label, within a wallet, to records
 * such as profits, expenditures, payment templates, accounts, operations or SMS templates.
 * LabelBindKind holds a LabelKindEnum ordinal that tells which foreign key column carries the
 * link, and getByKind and deleteByKind pick that column by kind. For sync, exportRecordsSince
 * turns matching rows into JSON whose local parent ids are replaced by uuids, and importRecord
 * resolves those uuids back to local ids before saving through insertBind. Unused optional foreign
 * keys are written as NULL, and deleteWithoutOperation relies on that when a full import replaces
 * the non-operation binds.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.dao2.SyncRecordsDao;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.LabelBind;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.LabelKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncLabelBind;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * Implements SyncRecordsDao so the sync code can drive this table through the interface, whose
 * methods mostly delegate to the bind-specific methods further down.
 */
public class LabelBindRepository implements SyncRecordsDao {

    @Override
    public int insert(SQLiteDatabase database, AbstractEntry entry) {
        // Insert and update both go through insertBind, and the entry itself is handed to
        // EntryDbHelper.save, so this class draws no distinction between the two cases.
        return insertBind(database, (LabelBind) entry);
    }

    @Override
    public int update(SQLiteDatabase database, AbstractEntry entry) {
        return insertBind(database, (LabelBind) entry);
    }

    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase database, String uuid, Date dt) {
        return loadByUuid(database, uuid, dt);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase database) {
        // Yields null, because newEntry returns null.
        return newEntry(database);
    }

    @Override
    public AbstractEntry getById(SQLiteDatabase sqLiteDatabase, int id) {
        return loadById(sqLiteDatabase, id);
    }


    /**
     * Column list used by every query here; readBind and toSyncJson look columns up by name, so
     * the order of this array does not matter, but each name must match getCreateSql.
     */
    public String[] getColumns() {
        return new String[]{"LabelBindId", "FK_LabelId", "FK_WalletId", "LabelBindKind", "FK_ProfitId", "FK_PayTemplateId", "FK_ExpenditureId",
                "FK_AccountId", "FK_OperationId", "FK_SmsTemplateId", "UUID", "CreatedAt", "UpdatedAt"};
    }

    @Override
    public RecordsJson exportRecords(SQLiteDatabase database, int walletId, ArrayList ignoreWalletIds,  Date dateFrom, Date dateTo) {
        FileLogger.log("LabelBindDbRepository base getNewRecords return no operations binds only. All, ignore dateFrom");
        // ensureOpen may return a different handle, so the parameter is reassigned before any use;
        // the other methods follow the same pattern.
        database = EntryDbHelper.ensureOpen(database);
        // If the table was marked updated since dateFrom, for example by deleteByKind, the whole
        // non-operation set is exported instead of a delta.
        boolean isAllNeeded = InnerSyncTableTable.isTableUpdated(database, "LabelBinds", dateFrom);
        // The deprecated Date(year - 1900, month, day) constructor gives an early fixed date, so
        // in the full case the lower bound is no longer the last sync time; operation binds are
        // excluded by passing forOperation false.
        RecordsJson res = exportRecordsSince(database, walletId, ignoreWalletIds, isAllNeeded ? new Date(1, 1, 1) : dateFrom, dateTo, false);
        // Tells importRecords on the receiving side to clear its non-operation binds before
        // applying this batch.
        res.isThisAllExistsData = isAllNeeded;
        return res;
    }

    @Override
    public RecordsJson exportRecordsSince(SQLiteDatabase database, int walletId, ArrayList ignoreWalletIds, Date dateFrom, Date dateTo, boolean forOperation) {
        database = EntryDbHelper.ensureOpen(database);
        RecordsJson res = new RecordsJson();
        String selection = "";
        ArrayList<String> args = new ArrayList<>();
        // Arguments are appended in the same order as their placeholders are added to selection,
        // so new conditions must keep both in step.
        args.add(DateHelper.formatDateTime(dateFrom));
        args.add(DateHelper.formatDateTime(dateTo));
        selection = "UpdatedAt >= ? AND UpdatedAt <= ?";
        // forOperation true keeps only Operation-kind binds; false keeps every other kind.
        // Example: walletId 5, ignoreWalletIds [2, 3], forOperation false gives "UpdatedAt >= ?
        // AND UpdatedAt <= ? AND LabelBindKind <> ? AND FK_WalletId = ? AND FK_WalletId NOT IN
        // (?,?)" with args [from, to, Operation ordinal, "5", "2", "3"].
        selection += " AND LabelBindKind" + (forOperation ? " = ? " : " <> ?");
        args.add(String.valueOf(LabelKindEnum.Operation.ordinal()));
        // A walletId of 0 or below adds no wallet filter, so binds of all wallets in the range are
        // exported.
        if (walletId > 0) {
            selection += " AND FK_WalletId = ?";
            args.add(String.valueOf(walletId));
        }
        if (ignoreWalletIds != null) {
            selection += " AND FK_WalletId NOT IN ";
            StringBuilder stringBuilder = new StringBuilder();
            // One placeholder per ignored id, so the ids are bound as parameters rather than
            // pasted into the SQL text; the raw list is cast to Integer elements.
            for (int ignoreWalletId : (ArrayList<Integer>) ignoreWalletIds) {
                if (stringBuilder.length() > 0) stringBuilder.append(",");
                stringBuilder.append("?");
                args.add(String.valueOf(ignoreWalletId));
            }
            selection += "(" + stringBuilder.toString() + ")";
        }
        Cursor cursor = database.query("LabelBinds", getColumns(), selection, args.toArray(new String[args.size()]), null, null, null);
        ArrayList<RecordJson> records = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Each row becomes its own RecordJson tagged with the table name; toSyncJson runs one
            // uuid lookup per parent column for every row.
            String json = toSyncJson(database, cursor);
            RecordJson recordJson = new RecordJson("LabelBinds", json);
            records.add(recordJson);
        }
        cursor.close();
        res.recordJsons = records;
        return res;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase database, RecordsJson recordsJsons) {
        database = EntryDbHelper.ensureOpen(database);
        SuccessStatusEnum res = SuccessStatusEnum.Success;

        // A full export from the other side replaces local data: only rows with NULL
        // FK_OperationId are removed, so operation binds survive and are then matched by uuid.
        if (recordsJsons.isThisAllExistsData) {
            FileLogger.log("[AbstractEntryBase]: isThisAllExistsData: true - delete all records from table, result: " + deleteWithoutOperation(database));
        }

        for (RecordJson json : recordsJsons.recordJsons) {
            // importRecord reports through json.syncRecordsManager, so the batch manager must be
            // set on each record before it is imported.
            json.syncRecordsManager = recordsJsons.syncRecordsManager;
            SuccessStatusEnum resOne = importRecord(database, json);
            // Every record is processed even after a failure; the batch result is the status of
            // the last record that did not succeed, and Success only if none failed.
            if (resOne != SuccessStatusEnum.Success) res = resOne;
        }
        FileLogger.log("[AbstractEntryBase]: finished sync records for table: LabelBinds, res: " + res);
        return res;
    }

    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase database, RecordJson json) {
        try {
            database = EntryDbHelper.ensureOpen(database);
            WalletStore walletStore = new WalletStore();
            LabelDao labelDao = new LabelDao();
            ProfitDao profitDao = new ProfitDao();
            PaymentTemplateDao paymentTemplateDao = new PaymentTemplateDao();
            AccountDbRepository accountDbRepository = new AccountDbRepository();
            OperationDbRepository operationDbRepository = new OperationDbRepository();
            ExpenditureTable expenditureTable = new ExpenditureTable();
            SmsTemplateDao smsTemplateDao = new SmsTemplateDao();
            // The incoming record names its parents by uuid; each is resolved to the local row so
            // the bind can be stored with local ids.
            SyncLabelBind unpacked = (SyncLabelBind) JsonHelper.fromJson(json.json, SyncLabelBind.class);
            LabelBind labelBind = loadByUuid(database, unpacked.uuid, null);
            Wallet wallet = walletStore.findByUuid(database, unpacked.walletUuid, null);
            Label label = labelDao.findLabelByUuid(database, unpacked.labelUuid, null);
            Profit profit = profitDao.findProfitByUuid(database, unpacked.profitUuid, null);
            PaymentTemplate payTemplate = paymentTemplateDao.findByUuid(database, unpacked.payTemplateUuid, null);
            Account account = accountDbRepository.findByUuid(database, unpacked.accountUuid, null);
            Operation operation = operationDbRepository.getOperationByUuid(database, unpacked.operationUuid, null);
            Expenditure expenditure = expenditureTable.findByUuid(database, unpacked.expenditureUuid, null);
            SmsTemplate smsTemplate = smsTemplateDao.findByUuidOrNull(database, unpacked.smsTemplateUuid, null);

            // Every parent must pass EntryDbHelper.isValidParent against its uuid from the record;
            // one failing check drops the whole record.
            boolean isAllParentsExists = EntryDbHelper.isValidParent(wallet, unpacked.walletUuid)
                    && EntryDbHelper.isValidParent(label, unpacked.labelUuid)
                    && EntryDbHelper.isValidParent(profit, unpacked.profitUuid)
                    && EntryDbHelper.isValidParent(payTemplate, unpacked.payTemplateUuid)
                    && EntryDbHelper.isValidParent(account, unpacked.accountUuid)
                    && EntryDbHelper.isValidParent(operation, unpacked.operationUuid)
                    && EntryDbHelper.isValidParent(expenditure, unpacked.expenditureUuid)
                    && EntryDbHelper.isValidParent(smsTemplate, unpacked.smsTemplateUuid);

            // A record with an unresolved parent is skipped but still counted as Success, so it
            // does not turn the batch result into an error.
            if (!isAllParentsExists) {
                FileLogger.log("[LabelBindDbRepository] : Ignore syncRecord parent not found. Cancelled operation not exists.");
                return SuccessStatusEnum.Success;
            }
            // An existing bind is overwritten only when isOlderThen reports it older than the
            // incoming updatedAt; an equal or newer local row is kept and the record counts as
            // Success.
            if (labelBind != null) {
                if (!labelBind.isOlderThen(unpacked.updatedAt))
                    return SuccessStatusEnum.Success;
            } else {
                // A new bind takes the incoming uuid and timestamps so that later syncs match it
                // by the same uuid on both sides.
                labelBind = new LabelBind(wallet.getId());
                labelBind.setCreatedAt(unpacked.createdAt);
                labelBind.setUpdatedAt(unpacked.updatedAt);
                labelBind.setUuid(unpacked.uuid);
            }
            // Kind and label are set for both new and existing binds; the remaining parent ids
            // follow from the resolved records.
            labelBind.kind = unpacked.kind;
            labelBind.labelId = label.getId();
            // 0 means "no parent". insertBind writes such columns as NULL.
            labelBind.profitId = profit != null ? profit.getId() : 0;
            labelBind.payTemplateId = payTemplate != null ? payTemplate.getId() : 0;
            labelBind.accountId = account != null ? account.getId() : 0;
            labelBind.operationId = operation != null ? operation.getId() : 0;
            labelBind.expenditureId = expenditure != null ? expenditure.getId() : 0;
            labelBind.smsTemplateId = smsTemplate != null ? smsTemplate.getId() : 0;

            // A positive id means the row was saved; the bind and its label are then passed to the
            // sync manager through addLabelToOperation.
            int id = insertBind(database, labelBind);
            if (id > 0) {
                json.syncRecordsManager.addLabelToOperation(labelBind, label);
            } else {
                // A failed save is recorded with the unpacked record and stops this record with
                // InsertOrUpdateError, which importRecords carries into the batch result.
                json.syncRecordsManager.addEntryWithError(new SyncResult(unpacked, SuccessStatusEnum.InsertOrUpdateError));
                return SuccessStatusEnum.InsertOrUpdateError;
            }
            return SuccessStatusEnum.Success;
        } catch (Exception e) {
            FileLogger.logException(e);
            return SuccessStatusEnum.Error;
        }
    }

    public LabelBind loadByUuid(SQLiteDatabase database, String uuid, Date timeStamp) {
        LabelBind labelBind = null;
        Cursor cursor = EntryDbHelper.queryByUuid(database, "LabelBinds", getColumns(), uuid);
        // Only the first matching row is read; the bind then passes through
        // RecordsStore.getInstance().storeEntry and the object it returns is what the caller gets.
        if (cursor.moveToFirst()) {
            labelBind = readBind(database, cursor);
            labelBind = RecordsStore.getInstance().storeEntry(labelBind);
        }
        cursor.close();
        return labelBind;
    }

    public String toSyncJson(SQLiteDatabase database, Cursor cursor) {
        database = EntryDbHelper.ensureOpen(database);
        int labelBindId = cursor.getInt(cursor.getColumnIndex("LabelBindId"));
        int walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        int labelBindKindInt = cursor.getInt(cursor.getColumnIndex("LabelBindKind"));
        int labelId = cursor.getInt(cursor.getColumnIndex("FK_LabelId"));
        int profitId = cursor.getInt(cursor.getColumnIndex("FK_ProfitId"));
        int payTemplateId = cursor.getInt(cursor.getColumnIndex("FK_PayTemplateId"));
        int accountId = cursor.getInt(cursor.getColumnIndex("FK_AccountId"));
        int operationId = cursor.getInt(cursor.getColumnIndex("FK_OperationId"));
        int expenditureId = cursor.getInt(cursor.getColumnIndex("FK_ExpenditureId"));
        int smsTemplateId = cursor.getInt(cursor.getColumnIndex("FK_SmsTemplateId"));


        SyncLabelBind labelBind = new SyncLabelBind();
        labelBind.id = labelBindId;
        labelBind.walletId = walletId;
        // Kind is stored as an enum ordinal, so the order of LabelKindEnum constants must stay
        // fixed or stored rows map to other kinds; an ordinal outside the enum throws
        // ArrayIndexOutOfBoundsException.
        labelBind.kind = LabelKindEnum.values()[labelBindKindInt];
        labelBind.labelId = labelId;
        labelBind.profitId = profitId;
        labelBind.payTemplateId = payTemplateId;
        labelBind.accountId = accountId;
        labelBind.operationId = operationId;
        labelBind.expenditureId = expenditureId;
        labelBind.smsTemplateId = smsTemplateId;

        // Copies the sync base fields from the cursor, which importRecord later reads back as
        // uuid, createdAt and updatedAt.
        EntryDbHelper.readSyncBaseFields(labelBind, cursor);

        // Local ids differ between devices, so each parent id is also sent as the uuid of its row;
        // importRecord resolves these uuids back to local ids.
        labelBind.walletUuid = EntryDbHelper.findUuid(database, "Wallet", "WalletId", walletId);
        labelBind.labelUuid = EntryDbHelper.findUuid(database, "Labels", "LabelId", labelId);
        labelBind.profitUuid = EntryDbHelper.findUuid(database, "Profit", "ProfitId", profitId);
        labelBind.payTemplateUuid = EntryDbHelper.findUuid(database, "PaymentTemplate", "PaymentTemplateId", payTemplateId);
        labelBind.accountUuid = EntryDbHelper.findUuid(database, "Account", "AccountId", accountId);
        labelBind.operationUuid = EntryDbHelper.findUuid(database, "Operation", "OperationId", operationId);
        labelBind.expenditureUuid = EntryDbHelper.findUuid(database, "Expenditure", "ExpenditureId", expenditureId);
        labelBind.smsTemplateUuid = EntryDbHelper.findUuid(database, "SmsTemplates", "SmsTemplateId", smsTemplateId);

        return JsonHelper.toJson(labelBind);
    }

    /**
     * Return id
     */
    public int insertBind(SQLiteDatabase database, LabelBind labelBind) {
        database = EntryDbHelper.ensureOpen(database);
        ContentValues labelBindValues = new ContentValues();
        // UUID, CreatedAt and UpdatedAt are not put here; anything written to them comes from
        // EntryDbHelper.save, which also receives the entry.
        labelBindValues.put("FK_WalletId", labelBind.walletId);
        labelBindValues.put("FK_LabelId", labelBind.labelId);
        labelBindValues.put("LabelBindKind", labelBind.kind.ordinal());
        // Optional foreign keys of 0 are written as NULL, so unset ones are NULL in new and
        // updated rows. deleteWithoutOperation relies on FK_OperationId being NULL.
        labelBindValues.put("FK_ProfitId", labelBind.profitId != 0 ? labelBind.profitId : null);
        labelBindValues.put("FK_PayTemplateId", labelBind.payTemplateId != 0 ? labelBind.payTemplateId : null);
        labelBindValues.put("FK_AccountId", labelBind.accountId != 0 ? labelBind.accountId : null);
        labelBindValues.put("FK_OperationId", labelBind.operationId != 0 ? labelBind.operationId : null);
        labelBindValues.put("FK_ExpenditureId", labelBind.expenditureId != 0 ? labelBind.expenditureId : null);
        labelBindValues.put("FK_SmsTemplateId", labelBind.smsTemplateId != 0 ? labelBind.smsTemplateId : null);
        // The id comes from EntryDbHelper.save, which receives the table name and its key column
        // "LabelBindId".
        return EntryDbHelper.save(labelBind, labelBindValues, "LabelBinds", "LabelBindId", database);
    }

    /**
     * Looks the row up by primary key and, like loadByUuid, returns the object handed back by
     * RecordsStore, or null when no row has this id.
     */
    public LabelBind loadById(SQLiteDatabase database, int labelBindId) {
        database = EntryDbHelper.ensureOpen(database);
        LabelBind labelBind = null;
        ArrayList<String> args = new ArrayList<>();
        String selection = "LabelBindId = ?";
        args.add(String.valueOf(labelBindId));
        Cursor cursor = database.query("LabelBinds", getColumns(), selection, args.toArray(new String[args.size()]), null, null, null);
        if (cursor.moveToFirst()) {
            labelBind = readBind(database, cursor);
            labelBind = RecordsStore.getInstance().storeEntry(labelBind);
        }
        cursor.close();
        return labelBind;
    }

    /**
     * Builds a bind from the current cursor row without touching RecordsStore, so getByKind
     * returns fresh objects rather than the stored ones.
     */
    public LabelBind readBind(SQLiteDatabase database, Cursor cursor) {
        int labelBindId = cursor.getInt(cursor.getColumnIndex("LabelBindId"));
        int walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        int labelBindKindInt = cursor.getInt(cursor.getColumnIndex("LabelBindKind"));
        int labelId = cursor.getInt(cursor.getColumnIndex("FK_LabelId"));
        int profitId = cursor.getInt(cursor.getColumnIndex("FK_ProfitId"));
        int payTemplateId = cursor.getInt(cursor.getColumnIndex("FK_PayTemplateId"));
        int accountId = cursor.getInt(cursor.getColumnIndex("FK_AccountId"));
        int operationId = cursor.getInt(cursor.getColumnIndex("FK_OperationId"));
        int expenditureId = cursor.getInt(cursor.getColumnIndex("FK_ExpenditureId"));
        int smsTemplateId = cursor.getInt(cursor.getColumnIndex("FK_SmsTemplateId"));
        // The constructor takes payTemplateId after expenditureId, which differs from the column
        // order read above; arguments must follow the constructor, not the column list.
        LabelBind labelBind = new LabelBind(labelBindId, walletId, labelId, LabelKindEnum.values()[labelBindKindInt], profitId, accountId, operationId,
                expenditureId, payTemplateId, smsTemplateId);
        EntryDbHelper.readBaseFields(labelBind, cursor);
        return labelBind;
    }

    /**
     * Возвращает все связи, относящиюсь к переданному объекту.(К счёту, готовому шаблону и т.п...)
     */
    public ArrayList<LabelBind> getByKind(SQLiteDatabase database, int walletId, int kindId, LabelKindEnum kind) {
        database = EntryDbHelper.ensureOpen(database);
        ArrayList<LabelBind> res = new ArrayList<>();

        String selection = "";
        String[] columns = getColumns();

        String idColumn = null;
        // kindId is matched against the foreign key column that belongs to the kind. Example: kind
        // Account, kindId 7, walletId 2 gives "FK_AccountId = ? AND FK_WalletId = ?" with args
        // ["7", "2"].
        switch (kind) {
            case Profit:
                idColumn = "FK_ProfitId = ?";
                break;
            case Expenditure:
                idColumn = "FK_ExpenditureId = ?";
                break;
            case PaymentTemplate:
                idColumn = "FK_PayTemplateId = ?";
                break;
            case Account:
                idColumn = "FK_AccountId = ?";
                break;
            case Operation:
                idColumn = "FK_OperationId = ?";
                break;
            case SmsTemplate:
                idColumn = "FK_SmsTemplateId = ?";
                break;
        }

        selection = idColumn + " AND FK_WalletId = ?";
        String[] args = {String.valueOf(kindId), String.valueOf(walletId)};

        Cursor cursor = database.query("LabelBinds", columns, selection, args, null, null, null);
        while (cursor.moveToNext()) {
            res.add(readBind(database, cursor));
        }
        cursor.close();
        return res;
    }

    /**
     * Добавить связь. Return id.
     */
    public int addLink(SQLiteDatabase database, int walletId, int labelId, int kindId, LabelKindEnum kind) {
        // The constructor receives both the kind and kindId; the returned value is the id from
        // insertBind.
        LabelBind labelBind = new LabelBind(walletId, labelId, kindId, kind);
        return insertBind(database, labelBind);
    }

    public int deleteByKind(SQLiteDatabase database, int walletId, int deleteKindId, LabelKindEnum kind) {
        database = EntryDbHelper.ensureOpen(database);
        // Marks the table before deleting, using the same table state that exportRecords checks
        // through isTableUpdated to choose a full export; deleted rows leave nothing behind to
        // send on their own.
        InnerSyncTableTable.markTableUpdated(database, "LabelBinds");
        String selection = "";

        String idColumn = null;
        // Uses the same kind-to-column mapping as getByKind; changing one mapping without the
        // other makes deletes and reads disagree.
        switch (kind) {
            case Profit:
                idColumn = "FK_ProfitId = ?";
                break;
            case Expenditure:
                idColumn = "FK_ExpenditureId = ?";
                break;
            case PaymentTemplate:
                idColumn = "FK_PayTemplateId = ?";
                break;
            case Account:
                idColumn = "FK_AccountId = ?";
                break;
            case Operation:
                idColumn = "FK_OperationId = ?";
                break;
            case SmsTemplate:
                idColumn = "FK_SmsTemplateId = ?";
                break;
        }

        selection = idColumn + " AND FK_WalletId = ?";
        String[] args = {String.valueOf(deleteKindId), String.valueOf(walletId)};

        // Returns the number of rows deleted, which is 0 when nothing matched.
        return database.delete("LabelBinds", selection, args);
    }

    public int deleteWithoutOperation(SQLiteDatabase database) {
        database = EntryDbHelper.ensureOpen(database);
        // Removes every bind whose FK_OperationId is NULL, which insertBind writes whenever
        // operationId is 0, and returns the count; importRecords calls it before a full import.
        return database.delete("LabelBinds", "FK_OperationId is null", null);
    }

    public LabelBind newEntry(SQLiteDatabase database) {
        return null;
    }

    @Override
    public String getTableName() {
        // The same table name is written as a literal in each query of this class, so a rename
        // must change all of them.
        return "LabelBinds";
    }

    public int update(SQLiteDatabase database, LabelBind labelBind) {
        // Always returns 0 without touching the database; the update path used by sync is the
        // overridden update(SQLiteDatabase, AbstractEntry).
        return 0;
    }

    @Override
    public ArrayList<LabelBind> getAll(SQLiteDatabase database) {
        // Returns null, not an empty list, so callers must check for null.
        return null;
    }

    public String getCreateSql() {
        // Column names must match getColumns and the ContentValues keys in insertBind; only
        // FK_WalletId is declared not null, so the optional foreign keys can hold NULL.
        return "create table LabelBinds (LabelBindId integer primary key autoincrement, " +
                "FK_LabelId integer, FK_WalletId integer not null, " +
                "LabelBindKind integer, FK_ProfitId integer, " +
                "FK_PayTemplateId integer, " +
                "FK_AccountId integer, " +
                "FK_OperationId integer, " +
                "FK_ExpenditureId integer, " +
                "FK_SmsTemplateId integer, " +
                "UUID varchar(32), " +
                "CreatedAt datetime, UpdatedAt datetime,  " +
                "FOREIGN KEY (FK_LabelId) REFERENCES Labels(LabelId) " +
                "FOREIGN KEY (FK_ExpenditureId) REFERENCES Expenditure(ExpenditureId) " +
                "FOREIGN KEY (FK_PayTemplateId) REFERENCES PaymentTemplate(PaymentTemplateId) " +
                "FOREIGN KEY (FK_ProfitId) REFERENCES Profit(ProfitId) " +
                "FOREIGN KEY (FK_AccountId) REFERENCES Account(AccountId) " +
                "FOREIGN KEY (FK_OperationId) REFERENCES Operation(OperationId) " +
                "FOREIGN KEY (FK_SmsTemplateId) REFERENCES SmsTemplates(SmsTemplateId) " +
                "FOREIGN KEY (FK_WalletId) REFERENCES Wallet(WalletId)" +
                ");";
    }

    @Override
    public ArrayList<LabelBind> getAllByOwner(SQLiteDatabase database, int ownerId) {
        // Returns null for any owner, so callers must check for null.
        return null;
    }
}
