/*
 * Maps WalletShare records, each tied to one wallet through FK_WalletId, onto the WalletShare
 * table behind the BaseDao interface. The interface methods forward to named helpers in this
 * class. UUID lookup and sync export query through EntryDbHelper, and import is delegated to
 * EntryDbHelper.syncRecords with this store as the object it calls back into.
 */
package com.ixrivan.keepfinance.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.WalletShare;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;

import java.util.ArrayList;
import java.util.Date;

public class WalletShareStore implements BaseDao {
    @Override
    public String getTableName() {
        return "WalletShare";
    }

    public String getCreateTableSql(){
        // FK_WalletId is declared not null, so a share row cannot be stored without a wallet id.
        // IsShared is declared boolean, which SQLite stores with numeric affinity.
        return  "create table WalletShare (WalletShareId integer primary key autoincrement, IsShared boolean, EmailToShareFor varchar, FK_WalletId integer not null, UUID varchar(32), CreatedAt datetime, UpdatedAt datetime,  FOREIGN KEY (FK_WalletId) REFERENCES Wallet(WalletId));";
    }

    @Override
    public int insert(SQLiteDatabase db, AbstractEntry record) {
        return markWalletShareDeleted(db, (WalletShare) record);
    }

    @Override
    public int update(SQLiteDatabase db, AbstractEntry record) {
        // The cast assumes a WalletShare; passing another AbstractEntry subtype throws
        // ClassCastException.
        return saveWalletShare(db, (WalletShare) record);
    }

    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase db, String uuid, Date updatedAt) {
        // The interface's name argument is treated as a UUID; updatedAt is passed along, but the
        // lookup does not use it.
        return findByUuid(db, uuid, updatedAt);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase db) {
        return loadFirstWalletShare(db);
    }

    @Override
    public AbstractEntry getById(SQLiteDatabase db, int id) {
        return loadWalletShare(db, id);
    }

    public int saveWalletShare(SQLiteDatabase db, WalletShare walletShare) {
        return 0;
    }

    public int markWalletShareDeleted(SQLiteDatabase db, WalletShare walletShare) {
        return 0;
    }

    public WalletShare findByUuid(SQLiteDatabase db, String uuid, Date updatedAt) {
        WalletShare result = null;
        Cursor cursor = EntryDbHelper.queryByUuid(db, getTableName(), getColumns(), uuid);
        // Unlike the wallet and currency lookups, the result is not passed through
        // RecordsStore.storeEntry, so callers get the object readWalletShare builds.
        if (cursor.moveToFirst())
        {
            result = readWalletShare(db, cursor);
        }
        cursor.close();
        return result;
    }

    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int walletId, ArrayList lastDeletedIds, Date syncDateFrom, Date syncDateTo) {
        // The database is made open here, before EntryDbHelper runs the query.
        db = EntryDbHelper.ensureOpen(db);

        // FK_WalletId is given as the first column argument, with walletId passed alongside it,
        // unlike WalletStore, which uses the second position.
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(db, getColumns(), getTableName(), "FK_WalletId", null,
                walletId, lastDeletedIds, syncDateFrom, syncDateTo);

        ArrayList<RecordJson> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String jsonString = readSyncWalletShare(db, cursor);
            RecordJson recordsJsonItem = new RecordJson(getTableName(), jsonString);
            list.add(recordsJsonItem);
        }
        cursor.close();

        RecordsJson result = new RecordsJson();
        result.recordJsons = list;

        return result;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson json) {
        // This store is handed to the helper so it can call back into its methods.
        return EntryDbHelper.syncRecords(db, json, this);
    }

    public String[] getColumns() {
        return new String[]{};
    }

    public String readSyncWalletShare(SQLiteDatabase db, Cursor cursor) {
        return null;
    }

    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        return SuccessStatusEnum.Success;
    }

    public WalletShare readWalletShare(SQLiteDatabase db, Cursor cursor) {
        return null;
    }

    public WalletShare loadFirstWalletShare(SQLiteDatabase db) {
        return null;
    }

    public WalletShare loadWalletShare(SQLiteDatabase db, int id) {
        return null;
    }

    @Override
    public ArrayList<WalletShare> getAll(SQLiteDatabase db) {
        return null;
    }

    @Override
    public ArrayList<WalletShare> getAllByOwner(SQLiteDatabase db, int walletId) {
        return null;
    }

}
