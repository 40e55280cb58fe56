/*
 * Maps Operation domain objects to and from the SQLite table Operation, and converts them to and
 * from the JSON records used for sync. Every read goes through readOperation, which resolves the
 * wallet, editor, parent and currency ids through the RecordsStore singleton. Most readers then
 * pass the result to RecordsStore.storeEntry and hand callers whatever instance that returns.
 * Writes go through saveOperation, which flattens references to their ids and enums to their
 * ordinals. For sync, readRecordJson swaps local ids for UUIDs and the currency code, and
 * importRecord and syncOperation resolve those keys back to local rows before building an
 * Operation.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao2.OperationDao;
import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.UserAccount;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.OperationKind;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.EntryFinder;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.OperationSyncInfo;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncOperation;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.StringHelper;
import com.ixrivan.keepfinance.util.SyncLogHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * Implements OperationDao on top of a SQLiteDatabase passed into each call. It declares no fields,
 * so any caching lives in RecordsStore; most methods first pass the database through
 * EntryDbHelper.ensureOpen.
 */
public class OperationDbRepository implements OperationDao {

    /**
     * Insert and update share one path; which SQL statement actually runs is decided inside
     * EntryDbHelper.save.
     */
    @Override
    public int insert(SQLiteDatabase db, AbstractEntry entry) {
        return saveOperation(db, (Operation)entry);
    }

    @Override
    public int update(SQLiteDatabase db, AbstractEntry entry) {
        return saveOperation(db, (Operation)entry);
    }

    @Override
    public ArrayList<Operation> getAll(SQLiteDatabase db) {
        return null;
    }

    /**
     * The owner id is taken as a wallet id, so this returns every operation of that wallet, newest
     * OperationId first.
     */
    @Override
    public ArrayList<Operation> getAllByOwner(SQLiteDatabase db, int ownerId) {
        return getOperationsByWallet(db, ownerId);
    }

    /**
     * The name argument is matched against the UUID column through getOperationByUuid.
     */
    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase db, String name, Date entryDate) {
        return getOperationByUuid(db, name, entryDate);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase db) {
        return getEarliestOperation(db);
    }

    /**
     * Returns the instance registered in RecordsStore for that OperationId, or null when no row
     * has it.
     */
    @Override
    public AbstractEntry getById(SQLiteDatabase db, int entryId) {
        return getOperationById(db, entryId);
    }

    public int removeOperation(SQLiteDatabase db, Operation operation){
        return 0;
    }

    /**
     * Flattens the operation into column values and hands them to EntryDbHelper.save with
     * OperationId as the key column; importRecord treats a result above zero as success. editor,
     * wallet, child, operationCurrency and both enums must be non-null, because each is
     * dereferenced here.
     */
    public int saveOperation(SQLiteDatabase db, Operation operation){
        db = EntryDbHelper.ensureOpen(db);
        ContentValues cv = new ContentValues();
        cv.put("FK_UserAccountId", operation.editor.getId());
        cv.put("FK_WalletId", operation.wallet.getId());
        // Enums are stored by ordinal and read back with values()[n], so reordering the constants
        // of ChildKindEnum or OperationKind changes the meaning of rows already saved, and a
        // stored ordinal past the end throws on read.
        cv.put("ChildKind", operation.childKind.ordinal());
        cv.put("FK_ChildId", operation.child.getId());
        cv.put("SUM", operation.sum);
        cv.put("OperationKind", operation.operationKind.ordinal());
        // Dates are written as text from DateHelper.formatDateTime. The range and equality filters
        // below compare this text, so they match the intended dates only when the same formatter
        // produced both sides.
        cv.put("OperationDate", DateHelper.formatDateTime(operation.operationDate));
        cv.put("FK_CurrencyId", operation.operationCurrency.getId());
        // The boolean is stored as 1 or 0. readOperation reads it back with isCancelled > 0, and
        // getOperationsByKindAndPeriod filters on IsCancelled = 0.
        cv.put("IsCancelled", operation.isCancelled);
        cv.put("Description", operation.description);
        // Without a parent the key is left out of the values, so this write does not set
        // FK_ParentOpId at all.
        if (operation.parent != null) {
            cv.put("FK_ParentOpId", operation.parent.getId());
        }

        return EntryDbHelper.save(operation, cv, getTableName(), "OperationId", db);
    }

    /**
     * Walks up through the in-memory parent links to the first operation that has no parent, then
     * collects the rows found below that root. Example: for C whose parent is B, whose parent is
     * A, it recurses C to B to A and then calls collectAncestorChain with A's id.
     */
    private void collectParentChain(SQLiteDatabase db, Operation operation, ArrayList<Operation> result) {
        if (operation.parent == null) {
            collectAncestorChain(db, operation.getId(), result);
        } else {
            collectParentChain(db, operation.parent, result);
        }
    }

    /**
     * Follows the links downward: it loads a row whose FK_ParentOpId equals operationId, appends
     * it and repeats from that row's id. Only one row is followed per level, because
     * findOperationByParentId returns just its first match. The walk stops when no row names the
     * id as its parent, or when the found row is already in result; the second check also keeps a
     * cycle of parent ids from recursing forever.
     */
    private void collectAncestorChain(SQLiteDatabase db, int operationId, ArrayList<Operation> result) {
        Operation operation = findOperationByParentId(db, operationId);
        if (operation == null) {
            return;
        }
        if (EntryFinder.findById(result, operation.getId()) != null) {
            return;
        }
        result.add(operation);
        collectAncestorChain(db, operation.getId(), result);
    }

    public Operation getOperationById(SQLiteDatabase db, int id) {
        db = EntryDbHelper.ensureOpen(db);
        Operation operation = null;
        Cursor cursor = db.query(getTableName(), getColumnNames(), "OperationId = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        if (cursor.moveToFirst()) {
            operation = readOperation(db, cursor);
            // The value returned by storeEntry replaces the freshly read object, so callers
            // receive whatever instance the store hands back.
            operation = RecordsStore.getInstance().storeEntry(operation);
        }
        cursor.close();
        return operation;
    }

    @Override
    public Operation findOperationByParentId(SQLiteDatabase db, int id) {
        db = EntryDbHelper.ensureOpen(db);
        Operation operation = null;
        Cursor cursor = db.query(getTableName(), getColumnNames(), "FK_ParentOpId = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        if (cursor.moveToFirst()) {
            operation = readOperation(db, cursor);
            operation = RecordsStore.getInstance().storeEntry(operation);
        }
        cursor.close();
        return operation;
    }

    /**
     * Reads at most lastN rows of one wallet and child, newest OperationDate first. A row's parent
     * is added once, before the row itself, and the parent chain is collected after it. The returned
     * list can therefore hold more than lastN entries.
     */
    @Override
    public ArrayList<Operation> getOperationsByKind(SQLiteDatabase db, int walletId, ChildKindEnum childKind, int childId, int lastN) {
        db = EntryDbHelper.ensureOpen(db);
        ArrayList<Operation> operations = new ArrayList<>();
        // The LIMIT caps the rows read, not the size of the list. Example: lastN = 2 returns row A
        // (parent P) and row B (no parent), and no other row points at P or B. P is added before
        // A; the chain search from P finds A already present and stops; the search under B finds
        // nothing. The list is P, A, B.
        Cursor cursor = db.query(getTableName(), getColumnNames(), "FK_WalletId = ? and "
                + "ChildKind = ? and " + "FK_ChildId = ?",
                new String[]{String.valueOf(walletId), String.valueOf(childKind.ordinal()), String.valueOf(childId)}, null, null,
                "OperationDate DESC", String.valueOf(lastN));
        while (cursor.moveToNext()) {
            Operation operation = readOperation(db, cursor);
            operation = RecordsStore.getInstance().storeEntry(operation);
            // A parent that the query also returns as its own row is not added twice, because the
            // second check then finds it already in the list.
            if (operation.parent != null && EntryFinder.findById(operations, operation.parent.getId()) == null) {
                operations.add(operation.parent);
            }
            if (EntryFinder.findById(operations, operation.getId()) == null) {
                operations.add(operation);
                collectParentChain(db, operation, operations);
            }
        }

        cursor.close();
        return operations;
    }

    /**
     * count(*) always yields exactly one row, so moveToFirst needs no check; an empty table gives
     * 0.
     */
    @Override
    public int countOperations(SQLiteDatabase db) {
        db = EntryDbHelper.ensureOpen(db);
        String sql = "SELECT count(*) FROM " + getTableName();
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    @Override
    public OperationSyncInfo syncOperation(SQLiteDatabase db, SyncOperation syncOperation) {
        try{
            db = EntryDbHelper.ensureOpen(db);
            OperationSyncInfo syncInfo = new OperationSyncInfo();
            Operation operation = null;
            WalletStore walletStore = new WalletStore();
            CurrencyDao currencyDao = new CurrencyDao();
            UserAccountDao userAccountDao = new UserAccountDao();

            operation = getOperationByUuid(db, syncOperation.uuid, null);
            UserAccount editor = userAccountDao.findByUuid(db, syncOperation.editorUuid, null);
            Wallet wallet = walletStore.findByUuid(db, syncOperation.walletUuid, null);
            Currency currency = EntryDbHelper.getCurrencyByCode(db, syncOperation.currencyCode);
            Operation parent = getOperationByUuid(db, syncOperation.parentUuid, null);
            // The child is looked up by UUID within the entry type selected by childKind.
            AbstractEntry child = RecordsStore.getInstance().getEntryByUuid(db, syncOperation.childUuid, null, syncOperation.childKind);

            // the parent operation is only checked for an already existing operation
            boolean isAllParentsFinded = EntryDbHelper.isValidParent(wallet, syncOperation.walletUuid)
                    && EntryDbHelper.isValidParent(currency, syncOperation.currencyCode)
                    && EntryDbHelper.isValidParent(editor, syncOperation.editorUuid)
                    && (operation == null || EntryDbHelper.isValidParent(parent, syncOperation.parentUuid))
                    && EntryDbHelper.isValidParent(child, syncOperation.childUuid);

            // Any unresolved reference stops the sync before an Operation is built, and the
            // incoming record is written to the sync log.
            if (!isAllParentsFinded) {
                syncInfo.status = SuccessStatusEnum.ParentNotFound;
                FileLogger.log("[OperationDbRepository] : createOperationFromSync parent not find.");
                SyncLogHelper.logSyncOperation(syncOperation);
                return syncInfo;
            }

            if (operation != null)
                syncInfo.existingOperation =  operation;

            // A fresh object is built even when a local row exists. The local row stays untouched,
            // and both versions reach the caller through existingOperation and incomingOperation.
            operation = new Operation();
            operation.setCreatedAt(syncOperation.createdAt);
            operation.setUpdatedAt(new Date());
            operation.setUuid(syncOperation.uuid);
            operation.editor = editor;
            operation.wallet = wallet;
            operation.childKind = syncOperation.childKind;
            operation.child = child;
            operation.childId = child.getId();
            operation.sum = syncOperation.sum;
            operation.parent = parent;
            operation.operationKind = syncOperation.operationKind;
            operation.operationDate = syncOperation.operationDate;
            operation.operationCurrency = currency;
            operation.description = syncOperation.description;
            operation.isCancelled = syncOperation.isCancelled;

            syncInfo.incomingOperation = operation;
            syncInfo.status = SuccessStatusEnum.Success;
            return  syncInfo;

        }catch (Exception ex){
            FileLogger.logException(ex);
            OperationSyncInfo syncInfo = new OperationSyncInfo();
            syncInfo.status = SuccessStatusEnum.Error;
            return syncInfo;
        }
    }

    /**
     * Reads every row of the wallet with no limit. Rows are ordered newest OperationId first, so
     * insertion order, not OperationDate, decides the order.
     */
    public ArrayList<Operation> getOperationsByWallet(SQLiteDatabase db, int walletId) {
        db = EntryDbHelper.ensureOpen(db);
        ArrayList<Operation> operations = new ArrayList<>();
        Cursor cursor = db.query(getTableName(), getColumnNames(), "FK_WalletId = ? ",
                new String[]{String.valueOf(walletId)}, null, null, "OperationId DESC");
        while (cursor.moveToNext()) {
            Operation operation = readOperation(db, cursor);
            operation = RecordsStore.getInstance().storeEntry(operation);
            operations.add(operation);
        }

        cursor.close();
        return operations;
    }

    @Override
    public ArrayList<Operation> getOperationsSince(SQLiteDatabase db, int walletId, Date startDate) {
        db = EntryDbHelper.ensureOpen(db);
        ArrayList<Operation> operations = new ArrayList<>();
        Cursor cursor = db.query(getTableName(), getColumnNames(), "FK_WalletId = ? AND "
                        + "OperationDate >= ?", new String[]{String.valueOf(walletId), DateHelper.formatDateTime(startDate)},
                null, null, "OperationId DESC");
        while (cursor.moveToNext()) {
            Operation operation = readOperation(db, cursor);
            operation = RecordsStore.getInstance().storeEntry(operation);
            operations.add(operation);
        }
        cursor.close();
        return operations;
    }

    @Override
    public ArrayList<Operation> getOperationsByPeriod(SQLiteDatabase db, int walletId, Date startDate, Date endDate) {
        db = EntryDbHelper.ensureOpen(db);
        ArrayList<Operation> operations = new ArrayList<>();
        Cursor cursor = db.query(getTableName(),
                getColumnNames(),
                "FK_WalletId = ? AND "
                        + "OperationDate >= ? AND "
                        + "OperationDate <= ?",
                new String[]{String.valueOf(walletId), DateHelper.formatDateTime(startDate), DateHelper.formatDateTime(endDate)},
                null, null, "OperationId DESC");
        while (cursor.moveToNext()) {
            Operation operation = readOperation(db, cursor);
            operation = RecordsStore.getInstance().storeEntry(operation);
            operations.add(operation);
        }
        cursor.close();
        return operations;
    }

    @Override
    public ArrayList<Operation> getOperationsByKindAndPeriod(SQLiteDatabase db, int walletId, ChildKindEnum childKind, int childId, Date startDate, Date endDate) {
        db = EntryDbHelper.ensureOpen(db);
        ArrayList<Operation> operations = new ArrayList<>();
        Cursor cursor = db.query(getTableName(),
                getColumnNames(),
                "FK_WalletId = ? AND "
                        + "OperationDate >= ? AND "
                        + "OperationDate <= ? AND "
                        + "ChildKind = ? AND "
                        + "FK_ChildId = ? and "
                        + "IsCancelled = ?",
                new String[]{String.valueOf(walletId),
                        DateHelper.formatDateTime(startDate),
                        DateHelper.formatDateTime(endDate),
                        String.valueOf(childKind.ordinal()),
                        String.valueOf(childId),
                        String.valueOf(0)},
                null, null, "OperationId DESC");
        while (cursor.moveToNext()) {
            Operation operation = readOperation(db, cursor);
            operation = RecordsStore.getInstance().storeEntry(operation);
            operations.add(operation);
        }
        cursor.close();
        return operations;
    }

    @Override
    public Operation findOperation(SQLiteDatabase db, int walletId, int creatorId, Date operationDate) {
        db = EntryDbHelper.ensureOpen(db);
        ArrayList<Operation> operations = new ArrayList<>();
        Cursor cursor = db.query(getTableName(),
                getColumnNames(),
                "FK_WalletId = ? AND "
                        + "OperationDate = ? AND "
                        + "FK_ChildId = ? AND "
                        + "ChildKind = ? AND "
                        + "FK_ParentOpId is not null AND "
                        + "OperationKind = ?",
                new String[]{String.valueOf(walletId),
                        DateHelper.formatDateTime(operationDate),
                        String.valueOf(creatorId),
                        String.valueOf(ChildKindEnum.Account.ordinal()),
                        String.valueOf(OperationKind.TransitionTo.ordinal())},
                null, null, "OperationId DESC");
        while (cursor.moveToNext()) {
            Operation operation = readOperation(db, cursor);
            operation = RecordsStore.getInstance().storeEntry(operation);
            operations.add(operation);
        }
        cursor.close();
        return operations.size() > 0 ? operations.get(0) : null;
    }

    /**
     * Orders by OperationDate ascending and takes one row; null on an empty table. Unlike most
     * readers here, the result is not passed through RecordsStore.storeEntry.
     */
    public Operation getEarliestOperation(SQLiteDatabase db) {
        db = EntryDbHelper.ensureOpen(db);
        Operation operation = null;
        Cursor cursor = db.query(getTableName(), getColumnNames(),
                null, null, null, null, "OperationDate ASC", "1");
        if(cursor.moveToFirst()){
            operation = readOperation(db, cursor);
        }
        cursor.close();
        return operation;
    }

    @Override
    public Date getLastOperationDate(SQLiteDatabase db) {
        db = EntryDbHelper.ensureOpen(db);
        Operation lastOperation = null;
        Cursor cursor = db.query(getTableName(), getColumnNames(),
                null, null, null, null, "OperationDate DESC", "1");
        if(cursor.moveToFirst()){
            lastOperation = readOperation(db, cursor);
        }
        cursor.close();
        return lastOperation != null ? lastOperation.operationDate : null;
    }

    /**
     * Builds an Operation from the cursor's current row, which must include every column listed in
     * getColumnNames. Wallet, account, parent and currency come from RecordsStore by id. The child
     * object is left null; only its kind and id are kept.
     */
    public Operation readOperation(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        Operation operation;
        int id = cursor.getInt(cursor.getColumnIndex("OperationId"));
        int fkUserAccountId = cursor.getInt(cursor.getColumnIndex("FK_UserAccountId"));
        int fkWalletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        int childKind = cursor.getInt(cursor.getColumnIndex("ChildKind"));
        int fkChildId = cursor.getInt(cursor.getColumnIndex("FK_ChildId"));
        double sum = cursor.getDouble(cursor.getColumnIndex("SUM"));
        int fkParentOpId = cursor.getInt(cursor.getColumnIndex("FK_ParentOpId"));
        int operationKind = cursor.getInt(cursor.getColumnIndex("OperationKind"));
        String operationDate = cursor.getString(cursor.getColumnIndex("OperationDate"));
        int fkCurrencyId = cursor.getInt(cursor.getColumnIndex("FK_CurrencyId"));
        int isCancelled = cursor.getInt(cursor.getColumnIndex("IsCancelled"));
        String description = cursor.getString(cursor.getColumnIndex("Description"));
        RecordsStore rs = RecordsStore.getInstance();
        Wallet wallet = rs.getWallet(db, fkWalletId);
        UserAccount account = rs.getUserAccount(db, fkUserAccountId);
        ChildKindEnum kindEnum = ChildKindEnum.values()[childKind];
        AbstractEntry child = null;
        Operation parent = rs.getOperation(db, fkParentOpId);
        OperationKind opKind = OperationKind.values()[operationKind];
        Date opDate = DateHelper.parseDateTime(operationDate);
        Currency opCurrency = rs.getCurrency(db, fkCurrencyId);
        boolean isCancelledRes = isCancelled > 0;
        operation = new Operation(id, wallet, account, kindEnum, child, fkChildId, sum, parent, opKind, opDate, opCurrency, isCancelledRes);
        operation.description = description;
        // EntryDbHelper fills the remaining shared fields from the same cursor row.
        EntryDbHelper.readBaseFields(operation, cursor);
        return operation;
    }

    /**
     * Readers find each column by name, so the order is free, but every name read in readOperation
     * and readRecordJson must appear here.
     */
    public String[] getColumnNames() {
        return new String[]{"OperationId", "FK_UserAccountId",
                "FK_WalletId", "ChildKind", "FK_ChildId",
                "SUM", "FK_ParentOpId", "OperationKind",
                "OperationDate", "FK_CurrencyId", "IsCancelled",
                "Description", "UUID", "CreatedAt", "UpdatedAt"};
    }

    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int walletId, ArrayList ids, Date startDate, Date endDate){
        String[] columns = getColumnNames();
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(
                db,
                columns,
                "Operation",
                "FK_WalletId",
                null,
                walletId,
                ids,
                startDate,
                endDate
        );
        ArrayList<RecordJson> recordjsons = new ArrayList<>();
        while (cursor.moveToNext()) {
            String recordjson = readRecordJson(db, cursor);
            recordjsons.add(new RecordJson("Operation", recordjson));
        }
        cursor.close();
        RecordsJson state = new RecordsJson();
        state.recordJsons = recordjsons;
        return state;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson state){
        return EntryDbHelper.syncRecords(db, state, this);
    }

    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordjson){
        try{
            db = EntryDbHelper.ensureOpen(db);
            Operation operation = null;
            WalletStore walletStore = new WalletStore();
            CurrencyDao currencyDao = new CurrencyDao();
            UserAccountDao userAccountDao = new UserAccountDao();

            SyncOperation syncOperation = (SyncOperation) JsonHelper.fromJson(recordjson.json, SyncOperation.class);

            operation = getOperationByUuid(db, syncOperation.uuid, null);
            UserAccount editor = userAccountDao.findByUuid(db, syncOperation.editorUuid, null);
            Wallet wallet = walletStore.findByUuid(db, syncOperation.walletUuid, null);
            Currency currency = EntryDbHelper.getCurrencyByCode(db, syncOperation.currencyCode);
            Operation parent = getOperationByUuid(db, syncOperation.parentUuid, null);
            AbstractEntry child = RecordsStore.getInstance().getEntryByUuid(db, syncOperation.childUuid, null, syncOperation.childKind);

            boolean isAllParentsFinded = EntryDbHelper.isValidParent(wallet, syncOperation.walletUuid)
                    && EntryDbHelper.isValidParent(currency, syncOperation.currencyCode)
                    && EntryDbHelper.isValidParent(editor, syncOperation.editorUuid)
                    && EntryDbHelper.isValidParent(parent, syncOperation.parentUuid)
                    && EntryDbHelper.isValidParent(child, syncOperation.childUuid);

            if(!isAllParentsFinded){
                // Failures are added to the record's syncRecordsManager as well as returned.
                recordjson.syncRecordsManager.addEntryWithError(new SyncResult(syncOperation, SuccessStatusEnum.ParentNotFound));
                return SuccessStatusEnum.ParentNotFound;
            }

            if(operation != null){
                // When a local row with this UUID exists, nothing is written unless isOlderThen
                // reports it as older than the incoming updatedAt; otherwise Success is returned
                // unchanged.
                if(!operation.isOlderThen(syncOperation.updatedAt)) return SuccessStatusEnum.Success;
            }else{
                // A new object takes CreatedAt, UpdatedAt and UUID from the sender. An existing
                // one keeps its own values and its OperationId, so the write targets the same
                // entry.
                operation = new Operation();
                operation.setCreatedAt(syncOperation.createdAt);
                operation.setUpdatedAt(syncOperation.updatedAt);
                operation.setUuid(syncOperation.uuid);
            }

            operation.editor = editor;
            operation.wallet = wallet;
            operation.childKind = syncOperation.childKind;
            operation.child = child;
            operation.childId = child.getId();
            operation.sum = syncOperation.sum;
            operation.parent = parent;
            operation.operationKind = syncOperation.operationKind;
            operation.operationDate = syncOperation.operationDate;
            operation.operationCurrency = currency;
            operation.description = syncOperation.description;
            operation.isCancelled = syncOperation.isCancelled;

            int result = saveOperation(db, operation);
            if(result > 0){
                return SuccessStatusEnum.Success;
            }
            recordjson.syncRecordsManager.addEntryWithError(new SyncResult(syncOperation, SuccessStatusEnum.InsertOrUpdateError));
            return SuccessStatusEnum.InsertOrUpdateError;
        }catch (Exception ex){
            FileLogger.logException(ex);
            return SuccessStatusEnum.Error;
        }
    }

    /**
     * Matches the UUID column through EntryDbHelper.queryByUuid and returns the store instance of
     * the first row, or null.
     */
    public Operation getOperationByUuid(SQLiteDatabase db, String searchUuid, Date searchDate) {
        Operation entry = null;
        Cursor cursor = EntryDbHelper.queryByUuid(db, getTableName(), getColumnNames(), searchUuid);
        if(cursor.moveToFirst()) {
            entry = readOperation(db, cursor);
            entry = RecordsStore.getInstance().storeEntry(entry);
        }
        cursor.close();
        return entry;
    }

    /**
     * Turns the cursor's current row into the JSON of a SyncOperation. Local ids are copied as
     * they are, and each reference is also translated into the key the import side resolves: UUIDs
     * for wallet, editor, parent and child, and the code for the currency.
     */
    public String readRecordJson(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        int opId = cursor.getInt(cursor.getColumnIndex("OperationId"));
        int fkUserId = cursor.getInt(cursor.getColumnIndex("FK_UserAccountId"));
        int fkWallId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        int childKind = cursor.getInt(cursor.getColumnIndex("ChildKind"));
        int fkChildId = cursor.getInt(cursor.getColumnIndex("FK_ChildId"));
        double sum = cursor.getDouble(cursor.getColumnIndex("SUM"));
        int fkParentOpId = cursor.getInt(cursor.getColumnIndex("FK_ParentOpId"));
        int operationKind = cursor.getInt(cursor.getColumnIndex("OperationKind"));
        String operationDate = cursor.getString(cursor.getColumnIndex("OperationDate"));
        int fkCurrencyId = cursor.getInt(cursor.getColumnIndex("FK_CurrencyId"));
        int isCancelled = cursor.getInt(cursor.getColumnIndex("IsCancelled"));
        String description = cursor.getString(cursor.getColumnIndex("Description"));

        SyncOperation test = new SyncOperation();

        test.id = opId;
        test.editorId = fkUserId;
        test.walletId = fkWallId;
        test.childKind = ChildKindEnum.values()[childKind];
        test.childId = fkChildId;
        test.sum = sum;
        test.parentId = fkParentOpId;
        test.operationKind = OperationKind.values()[operationKind];
        test.operationDate = DateHelper.parseDateTime(operationDate);
        test.operationCurrencyId = fkCurrencyId;
        test.description = description;
        test.isCancelled = isCancelled > 0;

        RecordsStore rs = RecordsStore.getInstance();
        WalletStore walletStore = new WalletStore();
        UserAccountDao userAccountDao = new UserAccountDao();

        Wallet wallet = walletStore.findWallet(db, fkWallId);
        UserAccount account = userAccountDao.findById(db, fkUserId);
        Operation parent = getOperationById(db, fkParentOpId);
        Currency opCurrency = rs.getCurrency(db, fkCurrencyId);
        AbstractEntry child = rs.loadEntryFromDb(db, fkChildId, test.childKind);

        // A lookup that finds nothing leaves that key unset; only a missing wallet UUID is logged
        // below.
        if(wallet != null) test.walletUuid = wallet.getUuid();
        if(account != null) test.editorUuid = account.getUuid();
        if(parent != null) test.parentUuid = parent.getUuid();
        if(opCurrency != null) test.currencyCode = opCurrency.currencyCode;
        if(child != null) test.childUuid = child.getUuid();

        if(StringHelper.isEmpty(test.walletUuid)){
            FileLogger.log("[OperationDbRepository] : getCurrentCursorRecordJson: wallet uuid is null, fkWalletId = " + fkWallId);
        }

        EntryDbHelper.readSyncBaseFields(test, cursor);
        return JsonHelper.toJson(test);
    }

    @Override
    public String getTableName() {
        return "Operation";
    }

    /**
     * The child has no foreign key, since it is named by the pair ChildKind and FK_ChildId and its
     * table depends on the kind; FK_UserAccountId has no constraint either. FK_ParentOpId points
     * back into this same table, forming the parent links that getOperationsByKind follows.
     */
    public String getCreateTableSql() {
        return "create table " + getTableName() + " ("
                + "OperationId integer primary key autoincrement, "
                + "FK_UserAccountId integer, "
                + "FK_WalletId integer, "
                + "ChildKind integer, "
                + "FK_ChildId integer, "
                + "SUM double, "
                + "FK_ParentOpId integer, "
                + "OperationKind integer, "
                + "OperationDate datetime, "
                + "FK_CurrencyId integer, "
                + "IsCancelled boolean, "
                + "Description varchar, "

                + "UUID varchar(32), "
                + "CreatedAt datetime, "
                + "UpdatedAt datetime, "

                + " FOREIGN KEY (FK_CurrencyId) "
                + "REFERENCES Currency(CurrencyId)"

                + " FOREIGN KEY (FK_ParentOpId) "
                + "REFERENCES Operation(OperationId)"

                + " FOREIGN KEY (FK_WalletId) "
                + "REFERENCES Wallet(WalletId)"
                + ");";
    }
}
