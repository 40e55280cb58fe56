/*
 * Stores balance rows in the Balance SQLite table. Each row ties a wallet and a child entry, given
 * by kind and id, to an amount and an optional last operation. readFromCursor rebuilds a Balance
 * with its wallet and last operation from RecordsStore and returns the instance storeEntry gives
 * back. Every query method reads through it. The calculate methods sum nothing: each selects
 * matching stored rows and returns the last one the query yields, while loadFirstForChild returns
 * the first. exportRecords turns rows into sync JSON with readJson, which adds UUIDs for the
 * wallet, the child and the last operation.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.dao2.BalanceDao;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Balance;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncBalance;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;

public class BalanceRepository implements BalanceDao {

    /**
     * insert() never writes. It always returns 0 through skipSave; real writes go through update.
     */
    @Override
    public int insert(SQLiteDatabase db, AbstractEntry entry) {
        return skipSave(db, (Balance)entry);
    }

    @Override
    public int update(SQLiteDatabase db, AbstractEntry entry) {
        // This is the only path that writes. insertOrUpdate hands the entry, its values and the
        // key column BalanceId to EntryDbHelper.save.
        return insertOrUpdate(db, (Balance) entry);
    }

    public int insertOrUpdate(SQLiteDatabase dbRead, Balance balance) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(dbRead);
        ContentValues cv = new ContentValues();
        // wallet and child are dereferenced without null checks, so both must be set before
        // saving. Only lastOperation is optional, and its column is left out of the values when it
        // is null.
        cv.put("FK_WalletId", balance.wallet.getId());
        // The kind is stored as its enum ordinal, so reordering ChildKindEnum would change how
        // existing rows are read back.
        cv.put("ChildKind", balance.childKind.ordinal());
        cv.put("FK_ChildId", balance.child.getId());
        cv.put("Balance", balance.balance);
        if (balance.lastOperation != null) {
            cv.put("FK_LastOpId", balance.lastOperation.getId());
        }
        return EntryDbHelper.save(balance, cv, getTableName(), "BalanceId", db);
    }

    public int skipSave(SQLiteDatabase db, Balance entry) {
        return 0;
    }

    public Balance loadEmpty(SQLiteDatabase db) {
        return null;
    }

    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase db, String name, Date date) {
        return loadByName(db, name, date);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase db) {
        return loadEmpty(db);
    }

    @Override
    public ArrayList<Balance> getAll(SQLiteDatabase db){
        return null;
    }

    public Balance loadByName(SQLiteDatabase db, String name, Date date) {
        return null;
    }

    public String getCreateTableSql() {
        return "create table Balance (BalanceId integer primary key autoincrement, " +
                "FK_WalletId integer, " +
                "ChildKind integer, " +
                "FK_ChildId integer, " +
                "Balance double, " +
                "FK_LastOpId integer, " +
                "UUID varchar(32), " +
                "CreatedAt datetime, " +
                "UpdatedAt datetime, " +
                " FOREIGN KEY (FK_WalletId) REFERENCES Wallet(WalletId)" +
                " FOREIGN KEY (FK_LastOpId) REFERENCES Operation(OperationId));";
    }

    @Override
    public String getTableName() {
        return "Balance";
    }

    @Override
    public AbstractEntry getById(SQLiteDatabase dbRead, int id){
        return loadById(dbRead, id);
    }

    public Balance loadById(SQLiteDatabase dbRead, int id) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(dbRead);
        Balance entry = null;
        Cursor cursor = db.query("Balance", getColumnNames(), "BalanceId = ?", new String[]{String.valueOf(id)}, null, null, null);
        if (cursor.moveToFirst()) {
            // No storeEntry call is needed here, because readFromCursor already returns the stored
            // instance.
            entry = readFromCursor(db, cursor);
        }
        cursor.close();
        return entry;
    }

    @Override
    public ArrayList<Balance> getAllByOwner(SQLiteDatabase db, int ownerId){
        return null;
    }

    public String[] getColumnNames() {
        return new String[]{
                "BalanceId",
                "FK_WalletId",
                "ChildKind",
                "FK_ChildId",
                "Balance",
                "FK_LastOpId",
                "UUID",
                "CreatedAt",
                "UpdatedAt"};
    }

    public Balance readFromCursor(SQLiteDatabase dbRead, Cursor cursor) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(dbRead);
        int id = cursor.getInt(cursor.getColumnIndex("BalanceId"));
        int walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        int childId = cursor.getInt(cursor.getColumnIndex("FK_ChildId"));
        // The stored ordinal is turned back into a kind through ChildKindEnum.values(). An ordinal
        // outside the enum throws ArrayIndexOutOfBoundsException.
        int childKindOrdinal = cursor.getInt(cursor.getColumnIndex("ChildKind"));
        double balanceValue = cursor.getDouble(cursor.getColumnIndex("Balance"));
        int lastOperationId = cursor.getInt(cursor.getColumnIndex("FK_LastOpId"));

        // The child object is passed as null with only its id, and its kind travels separately.
        // The wallet and the last operation are fetched from RecordsStore by id.
        Balance balance = new Balance(id, RecordsStore.getInstance().getWallet(db, walletId), ChildKindEnum.values()[childKindOrdinal], null, childId, balanceValue, RecordsStore.getInstance().getOperation(db, lastOperationId));
        EntryDbHelper.readBaseFields(balance, cursor);
        // Callers get the instance storeEntry returns, not the one just built.
        return RecordsStore.getInstance().storeEntry(balance);
    }

    @Override
    public RecordsJson exportRecords(SQLiteDatabase dbRead, int walletId, ArrayList walletIds, Date startDate, Date endDate) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(dbRead);
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(db, getColumnNames(), getTableName(), "FK_WalletId", null, walletId, walletIds, startDate, endDate);
        ArrayList<RecordJson> recordJsons = new ArrayList<>();

        // Every row in the range becomes a RecordJson; no row is skipped for empty JSON.
        while (cursor.moveToNext()) {
            String json = readJson(db, cursor);
            recordJsons.add(new RecordJson(getTableName(), json));
        }
        cursor.close();

        RecordsJson result = new RecordsJson();
        result.recordJsons = recordJsons;
        return result;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson recordsJson) {
        return null;
    }

    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        return null;
    }

    public String readJson(SQLiteDatabase dbRead, Cursor cursor) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(dbRead);
        int id = cursor.getInt(cursor.getColumnIndex("BalanceId"));
        int walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        int childId = cursor.getInt(cursor.getColumnIndex("FK_ChildId"));
        int childKindOrdinal = cursor.getInt(cursor.getColumnIndex("ChildKind"));
        double balanceValue = cursor.getDouble(cursor.getColumnIndex("Balance"));
        int lastOperationId = cursor.getInt(cursor.getColumnIndex("FK_LastOpId"));

        // Ids are copied as stored. Each UUID field below stays unset when its RecordsStore lookup
        // returns null.
        SyncBalance balance = new SyncBalance();
        balance.id = id;
        balance.walletId = walletId;
        balance.childId = childId;
        balance.childKind = ChildKindEnum.values()[childKindOrdinal];
        balance.balance = balanceValue;
        balance.lastOperationId = lastOperationId;

        EntryDbHelper.readSyncBaseFields(balance, cursor);

        RecordsStore recordsStore = RecordsStore.getInstance();
        Wallet wallet = recordsStore.getWallet(db, walletId);
        // The child is looked up by both id and kind, since FK_ChildId alone does not say which
        // kind of entry it refers to.
        AbstractEntry childEntry = recordsStore.getEntry(db, childId, balance.childKind);
        Operation lastOperation = recordsStore.getOperation(db, lastOperationId);

        if (wallet != null) {
            balance.walletUuid = wallet.getUuid();
        }

        if (childEntry != null) {
            balance.childUuid = childEntry.getUuid();
        }

        if (lastOperation != null) {
            balance.lastOperationUuid = lastOperation.getUuid();
        }

        return JsonHelper.toJson(balance);
    }

    @Override
    public Balance calculateBalanceByKind(SQLiteDatabase dbRead, int walletId, ChildKindEnum childKind, int childId) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(dbRead);
        Balance result = null;
        // There is no ORDER BY, so moveToLast takes whichever matching row the query yields last.
        // For example, walletId 3, a kind with ordinal 1 and childId 7 give args ["3", "1", "7"];
        // with no matching row, null is returned.
        Cursor cursor = db.query("Balance", getColumnNames(),
                "FK_WalletId = ? and ChildKind = ? and FK_ChildId = ?",
                new String[]{String.valueOf(walletId), String.valueOf(childKind.ordinal()), String.valueOf(childId)}, null, null, null);

        if (cursor.moveToLast()) {
            result = readFromCursor(db, cursor);
        }
        cursor.close();
        return result;
    }

    public Balance loadFirstForChild(SQLiteDatabase dbRead, int walletId, ChildKindEnum childKind, int childId) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(dbRead);
        Balance result = null;
        // This is the same query as calculateBalanceByKind, read from the other end with
        // moveToFirst.
        Cursor cursor = db.query("Balance", getColumnNames(),
                "FK_WalletId = ? and ChildKind = ? and FK_ChildId = ?",
                new String[]{String.valueOf(walletId), String.valueOf(childKind.ordinal()), String.valueOf(childId)}, null, null, null);

        if (cursor.moveToFirst()) {
            result = readFromCursor(db, cursor);
        }
        cursor.close();
        return result;
    }

    @Override
    public Balance calculateBalanceByPeriod(SQLiteDatabase dbRead, int walletId, ChildKindEnum childKind, int childId, Date dateFrom, Date dateTo) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(dbRead);
        Balance result = null;
        // UpdatedAt is compared against dates formatted by DateHelper.formatDateTime, and both
        // bounds are inclusive. Of the rows in that window, the last one yielded is returned.
        Cursor cursor = db.query("Balance", getColumnNames(),
                "FK_WalletId = ? and ChildKind = ? and FK_ChildId = ? " +
                        "and UpdatedAt >= ? and UpdatedAt <= ? ",
                new String[]{String.valueOf(walletId), String.valueOf(childKind.ordinal()), String.valueOf(childId),
                        DateHelper.formatDateTime(dateFrom), DateHelper.formatDateTime(dateTo)}, null, null, null);

        if (cursor.moveToLast()) {
            result = readFromCursor(db, cursor);
        }
        cursor.close();
        return result;
    }

    @Override
    public Balance calculateBalance(SQLiteDatabase dbRead, int walletId, int lastOperationId) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(dbRead);
        Balance result = null;
        // Matches on wallet and last operation id only, regardless of child kind, and returns the
        // last matching row or null.
        Cursor cursor = db.query("Balance", getColumnNames(),
                "FK_WalletId = ? and FK_LastOpId = ?",
                new String[]{String.valueOf(walletId), String.valueOf(lastOperationId)}, null, null, null);

        if (cursor.moveToLast()) {
            result = readFromCursor(db, cursor);
        }
        cursor.close();
        return result;
    }
}
