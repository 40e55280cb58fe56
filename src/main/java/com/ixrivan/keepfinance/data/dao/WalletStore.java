/*
 * Stores wallets in the Wallet table, each owned by a user account, and serves them through
 * WalletDao, whose generic methods forward to the named helpers. Deletion is soft: IsDeleted is
 * set and the row is kept, and the queries differ in whether they skip such rows. Every row read
 * goes through readWallet, which resolves the owning UserAccount through the RecordsStore
 * singleton and registers the wallet with storeEntry. For sync, readSyncWallet turns a row into
 * JSON that carries the owner's UUID. importRecord reads that JSON back, checks that the owner
 * exists locally, and writes the wallet only when it is new or the local copy is older.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao2.WalletDao;
import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.UserAccount;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.WalletKindEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncWallet;
import com.ixrivan.keepfinance.log.FileLogger;

import java.util.ArrayList;
import java.util.Date;

public class WalletStore implements WalletDao {

    @Override
    public int insert(SQLiteDatabase db, Wallet record) {
        return markWalletDeleted(db, record);
    }

    @Override
    public int update(SQLiteDatabase db, Wallet record) {
        return saveWallet(db, record);
    }

    @Override
    public Wallet findByNameAndDate(SQLiteDatabase db, String uuid, Date updatedAt) {
        return findByUuid(db, uuid, updatedAt);
    }

    @Override
    public Wallet getLast(SQLiteDatabase db) {
        // Deleted wallets are never returned, because this forwards to loadFirstActiveWallet.
        return loadFirstActiveWallet(db);
    }

    @Override
    public Wallet getById(SQLiteDatabase db, int id) {
        return loadWallet(db, id);
    }

    @Override
    public String getTableName() {
        return "Wallet";
    }

    public String getCreateTableSql(){
        // FK_UserAccountId is declared not null, so every wallet needs an owner. Kind holds an
        // enum ordinal, and IsDeleted holds an integer flag.
        return  "create table Wallet (WalletId integer primary key autoincrement, Kind integer, Name varchar, IsDeleted integer, FK_UserAccountId integer not null, UUID varchar(32), CreatedAt datetime, UpdatedAt datetime,  FOREIGN KEY (FK_UserAccountId) REFERENCES UserAccount(UserAccountId));";
    }

    public int saveWallet(SQLiteDatabase db, Wallet wallet) {
        db = EntryDbHelper.ensureOpen(db);

        ContentValues values = new ContentValues();
        // Kind is saved as the enum ordinal and read back with WalletKindEnum.values()[kind].
        // Reordering or inserting enum constants therefore changes the meaning of rows already
        // stored; ordinal 2, for example, always decodes to whichever constant is third.
        values.put("Kind", wallet.kind.ordinal());
        values.put("Name", wallet.name);
        // A boolean is bound as 1 or 0, which is what the IsDeleted = 0 filters in the load
        // queries compare against.
        values.put("IsDeleted", wallet.isDeleted);
        // userAccount must be non-null, since its id is read directly.
        values.put("FK_UserAccountId", wallet.userAccount.getId());

        return EntryDbHelper.save(wallet, values, "Wallet", "WalletId", db);
    }

    /**
     * Soft delete: only IsDeleted is written, so the row stays. loadWallet, loadFirstActiveWallet
     * and getAll then skip it, while findWallet, loadAnyWallet and findByUuid still return it.
     * The in-memory wallet.isDeleted is not changed here.
     */
    public int markWalletDeleted(SQLiteDatabase db, Wallet wallet) {

        ContentValues values = new ContentValues();
        values.put("IsDeleted", 1);

        return EntryDbHelper.save(wallet, values, "Wallet", "WalletId", db);
    }

    public Wallet loadWallet(SQLiteDatabase db, int walletId) {
        db = EntryDbHelper.ensureOpen(db);

        Wallet result = null;

        // Deleted rows are excluded, so a soft-deleted id yields null even though its row still
        // exists. findWallet is the variant that ignores the flag.
        String where = "WalletId = ? and IsDeleted = 0";

        String[] parameters = new String[]{String.valueOf(walletId)};

        Cursor cursor = db.query("Wallet", getColumns(), where, parameters, null, null, null);

        if (cursor.moveToFirst())
            result = readWallet(db, cursor);

        cursor.close();

        RecordsStore store = RecordsStore.getInstance();
        result =  store.storeEntry(result);

        return result;
    }

    @Override
    public Wallet findWallet(SQLiteDatabase db, int walletId){
        db = EntryDbHelper.ensureOpen(db);

        Wallet result = null;

        String where = "WalletId = ? ";

        String[] parameters = new String[]{String.valueOf(walletId)};

        // With no IsDeleted condition, this also returns deleted wallets.
        Cursor cursor = db.query("Wallet", getColumns(), where, parameters, null, null, null);

        if (cursor.moveToFirst())
            result = readWallet(db, cursor);

        cursor.close();

        RecordsStore store = RecordsStore.getInstance();
        result =  store.storeEntry(result);

        return result;
    }

    /***
     * Returns first wallet that is not marked as deleted.
     * @param db
     * @return
     */
    public Wallet loadFirstActiveWallet(SQLiteDatabase db) {
        db = EntryDbHelper.ensureOpen(db);

        Wallet result = null;

        // No orderBy is given, so which active wallet comes first depends on the order SQLite
        // returns the rows in.
        Cursor cursor = db.query("Wallet", getColumns(), "IsDeleted = 0", null, null, null, null);

        if (cursor.moveToFirst())
            result = readWallet(db, cursor);

        cursor.close();

        RecordsStore store = RecordsStore.getInstance();
        result =  store.storeEntry(result);

        return result;
    }

    public Wallet loadAnyWallet(SQLiteDatabase db) {
        db = EntryDbHelper.ensureOpen(db);

        Wallet result = null;

        // Deleted wallets are included. readWallet has already run storeEntry, so its result is
        // returned as is.
        Cursor cursor = db.query("Wallet", getColumns(), null, null, null, null, null);

        if (cursor.moveToFirst())
            result = readWallet(db, cursor);

        cursor.close();
        return result;
    }

    /***
     * Returns wallet from cursor.
     * @param db
     * @param cursor
     * @return
     */
    public Wallet readWallet(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);

        // Every name read here must be in getColumns, since the cursor holds only the projected
        // columns.
        int id = cursor.getInt(cursor.getColumnIndex("WalletId"));
        int kind = cursor.getInt(cursor.getColumnIndex("Kind"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        int userAccountId = cursor.getInt(cursor.getColumnIndex("FK_UserAccountId"));



        Wallet wallet = new Wallet();
        wallet.setId(id);
        // A stored Kind outside the enum's range throws ArrayIndexOutOfBoundsException.
        wallet.kind = WalletKindEnum.values()[kind];
        wallet.name = name;


       RecordsStore store = RecordsStore.getInstance();
       UserAccount userAccount = store.getUserAccount(db, userAccountId);

       wallet.userAccount = userAccount;

         EntryDbHelper.readBaseFields(wallet,cursor);

        // The instance returned by the store replaces the freshly built one, so every load path
        // yields the store's instance.
        wallet = store.storeEntry(wallet);

        return wallet;
    }

    @Override
    public ArrayList<Wallet> getAll(SQLiteDatabase db) {
        db = EntryDbHelper.ensureOpen(db);

        ArrayList<Wallet> wallets = new ArrayList<>();

        // Only active wallets are returned, in the order SQLite yields them.
        Cursor cursor = db.query("Wallet", getColumns(), "IsDeleted = 0", null, null, null, null);
        while (cursor.moveToNext()) {
            Wallet wallet = readWallet(db, cursor);
            wallets.add(wallet);
        }
        cursor.close();

        return wallets;
    }

    public String[] getColumns() {
        // IsDeleted must stay in the projection: readWallet does not read it, but readSyncWallet
        // does.
        return new String[]{"WalletId", "Kind", "Name",  "FK_UserAccountId", "IsDeleted", "UUID", "CreatedAt", "UpdatedAt"};
    }

    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int userAccountId, ArrayList<Integer> lastDeletedIds, Date syncDateFrom, Date syncDateTo) {
        // The first column argument is null, and FK_UserAccountId goes in the second position,
        // with userAccountId as its value.
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(db, getColumns(), getTableName(), null, "FK_UserAccountId", userAccountId, lastDeletedIds, syncDateFrom, syncDateTo);

        ArrayList<RecordJson> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String jsonString = readSyncWallet(db, cursor);
            RecordJson recordJsons = new RecordJson(getTableName(), jsonString);
            list.add(recordJsons);
        }
        cursor.close();

        RecordsJson result = new RecordsJson();
        result.recordJsons = list;

        return result;
    }



    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson json) {
        return EntryDbHelper.syncRecords(db, json, this);
    }

    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        try {
            db = EntryDbHelper.ensureOpen(db);


            UserAccountDao userAccountStore = new UserAccountDao();

            // The JSON is parsed into a SyncWallet, and both the wallet and its owner are looked
            // up by UUID rather than by integer id.
            SyncWallet syncWallet = (SyncWallet) JsonHelper.fromJson(recordJson.json, SyncWallet.class);
            Wallet wallet = findByUuid(db, syncWallet.uuid, null);

            UserAccount userAccount = userAccountStore.findByUuid(db, syncWallet.userAccountUuid, null);

            // If the owning account is not found, the record is reported to
            // recordJson.syncRecordsManager and nothing is written.
            boolean isParentMissing = !EntryDbHelper.isValidParent(userAccount, syncWallet.userAccountUuid);

            if (isParentMissing) {
                SyncResult result = new SyncResult(syncWallet, SuccessStatusEnum.ParentNotFound);
                recordJson.syncRecordsManager.addEntryWithError(result);
                return SuccessStatusEnum.ParentNotFound;
            }

            if (wallet != null) { //we have wallet, check date
                // An existing wallet is overwritten only when isOlderThen reports it older than
                // the incoming updatedAt. Otherwise the local copy is kept and Success is still
                // returned.
                if (!wallet.isOlderThen(syncWallet.updatedAt)) {
                    return SuccessStatusEnum.Success;
                }
            } else {
                wallet = new Wallet();
                // A new wallet takes its UUID and timestamps from the incoming record, so a later
                // import of the same record matches it by UUID.
                wallet.setCreatedAt(syncWallet.createdAt);
                wallet.setUpdatedAt(syncWallet.updatedAt);
                wallet.setUuid(syncWallet.uuid);

            }

            wallet.kind = syncWallet.kind;
            wallet.name = syncWallet.name;
            wallet.userAccount = userAccount;
            wallet.isDeleted = syncWallet.isDeleted;

            int result = saveWallet(db, wallet);

            // A positive result from saveWallet counts as success; zero or less is reported to
            // syncRecordsManager as InsertOrUpdateError.
            if (result > 0)
                return SuccessStatusEnum.Success;
            else
            {
                SyncResult syncResult = new SyncResult(syncWallet, SuccessStatusEnum.InsertOrUpdateError);
                recordJson.syncRecordsManager.addEntryWithError(syncResult);
                return SuccessStatusEnum.InsertOrUpdateError;
            }
        } catch (Exception e) {
            // Any exception thrown in the steps above is logged and mapped to Error, with no entry
            // added to syncRecordsManager.
            FileLogger.logException(e);
            return SuccessStatusEnum.Error;
        }
    }

    public Wallet findByUuid(SQLiteDatabase db, String uuid, Date updatedAt) {
        Wallet result = null;
        Cursor cursor = EntryDbHelper.queryByUuid(db, getTableName(), getColumns(), uuid);
        if (cursor.moveToFirst())
        {
            result = readWallet(db, cursor);
            RecordsStore recordsStore = RecordsStore.getInstance();
            result = recordsStore.storeEntry(result);
        }
        cursor.close();
        return result;
    }

    public String readSyncWallet(SQLiteDatabase db, Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("WalletId"));
        int kind = cursor.getInt(cursor.getColumnIndex("Kind"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        int userAccountId = cursor.getInt(cursor.getColumnIndex("FK_UserAccountId"));
        int isDeleted = cursor.getInt(cursor.getColumnIndex("IsDeleted"));


        SyncWallet wallet = new SyncWallet();
        wallet.id = id;
        wallet.kind = WalletKindEnum.values()[kind];
        wallet.name = name;

        wallet.userAccountId = userAccountId;
        // IsDeleted is stored as 1 or 0, so any positive value becomes true.
        wallet.isDeleted = isDeleted > 0;

        EntryDbHelper.readSyncBaseFields(wallet, cursor);

        // The owner's UUID is added because importRecord on the receiving side looks the account
        // up by userAccountUuid, not by the local id.
        wallet.userAccountUuid = EntryDbHelper.findUuid(db, "UserAccount", "UserAccountId", userAccountId);


        return JsonHelper.toJson(wallet);
    }

    @Override
    public ArrayList<Wallet> getAllByOwner(SQLiteDatabase db, int accountId) {
        return null;
    }

}
