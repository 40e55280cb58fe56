/*
 * Maps rows of the Labels table to Label objects and to the JSON records used for sync, in both
 * directions. Local reads go through readLabel, which looks up the owning wallet through
 * RecordsStore and returns the instance given back by RecordsStore.storeEntry. exportRecords turns
 * each matching row into a SyncLabel JSON string that carries the wallet's UUID. importRecord does
 * the reverse: it resolves that UUID to a local wallet, keeps whichever copy has the newer update
 * time, and reports each outcome to the record's syncRecordsManager. Links between labels and
 * other records are handled by a LabelBindRepository.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.LabelBind;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.LabelKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.FlaggedEntry;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncLabel;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;
import java.util.Date;

public class LabelDao implements com.ixrivan.keepfinance.data.dao2.LabelDao {

    /**
     * Holds the label-to-target links that getLabelsByKind reads and addLabelBind writes.
     */
    private LabelBindRepository labelBindDao = new LabelBindRepository();


    @Override
    public int insert(SQLiteDatabase db, AbstractEntry entry) {
        return saveLabel(db, (Label) entry);
    }

    @Override
    public int update(SQLiteDatabase db, AbstractEntry entry) {
        return saveLabel(db, (Label) entry);
    }

    /**
     * The name argument is passed on as a UUID, and the month argument is not used by
     * findLabelByUuid.
     */
    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase db, String name, Date month) {
        return findLabelByUuid(db, name, month);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase db) {
        return getLastLabel(db);
    }

    @Override
    public AbstractEntry getById(SQLiteDatabase db, int id) {
        return findLabelById(db, id);
    }



    @Override
    public String getTableName() {
        return "Labels";
    }

    /**
     * FK_WalletId is declared not null, so every saved label needs a wallet, which saveLabel reads
     * through label.wallet.getId().
     */
    public String getCreateTableSql() {
        String result = "create table Labels (LabelId integer primary key autoincrement, " +
                "Name varchar, " +
                "Icon varchar, " +
                "Color integer, " +
                "FK_WalletId integer not null, " +
                "ActiveStatus integer, " +
                "UUID varchar(32), " +
                "CreatedAt datetime, " +
                "UpdatedAt datetime, " +
                " FOREIGN KEY (FK_WalletId) REFERENCES Wallet(WalletId)" +
                ");";
        return result;
    }

    /**
     * Only the editable columns are put here. The UUID, timestamp and key columns are left to
     * EntryDbHelper.save, which receives the label, the table name and the key column name.
     */
    public int saveLabel(SQLiteDatabase db, Label label) {
        db = EntryDbHelper.ensureOpen(db);

        ContentValues values = new ContentValues();
        values.put("Name", label.name);
        values.put("Color", label.color);
        values.put("Icon", label.icon);
        // A label with no wallet throws a NullPointerException here, before anything is written.
        values.put("FK_WalletId", label.wallet.getId());
        // Status is stored as its enum ordinal and read back with
        // ActiveStatusEnum.values()[ordinal], so reordering the enum constants would change the
        // meaning of rows already stored.
        values.put("ActiveStatus", label.status.ordinal());
        return EntryDbHelper.save(label, values, "Labels", "LabelId", db);
    }

    public int updateLabel(SQLiteDatabase db, Label label) {
        return 0;
    }


    /**
     * Returns null when no row has this id, and the cursor is closed either way.
     */
    public Label findLabelById(SQLiteDatabase db, int id) {
        db = EntryDbHelper.ensureOpen(db);
        String[] selectionArgs = {String.valueOf(id)};
        String selection = "LabelId = ?";
        Cursor cursor = db.query("Labels", getColumns(), selection, selectionArgs, null, null, null);
        Label result = null;
        if (cursor.moveToFirst())
            result = readLabel(db, cursor);
        cursor.close();
        return result;
    }

    /**
     * Returns null when no row matches. Otherwise it returns the instance RecordsStore hands back,
     * which need not be the object readLabel built.
     */
    public Label findLabelByUuid(SQLiteDatabase db, String uuid, Date month) {
        Label result = null;
        Cursor cursor = EntryDbHelper.queryByUuid(db, "Labels", getColumns(), uuid);

        if (cursor.moveToFirst()) {
            result = readLabel(db, cursor);
            result = RecordsStore.getInstance().storeEntry(result);
        }
        cursor.close();
        return result;
    }

    public Label getLastLabel(SQLiteDatabase db) {
        Label result = null;
        return result;
    }

    /**
     * Reads the cursor's current row without moving it, so the caller must position the cursor
     * first. A status value outside the enum's range throws ArrayIndexOutOfBoundsException.
     */
    public Label readLabel(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        int id = cursor.getInt(cursor.getColumnIndex("LabelId"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        String icon = cursor.getString(cursor.getColumnIndex("Icon"));
        int color = cursor.getInt(cursor.getColumnIndex("Color"));

        int walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        int statusKey = cursor.getInt(cursor.getColumnIndex("ActiveStatus"));
        // The wallet is resolved by its id through RecordsStore, which is given the database
        // handle.
        Label result = new Label(id, RecordsStore.getInstance().getWallet(db, walletId), name, color, ActiveStatusEnum.values()[statusKey]);
        // A null or empty stored icon leaves whatever icon the Label constructor set.
        if (!StringHelper.isEmpty(icon))
            result.icon = icon;

        EntryDbHelper.readBaseFields(result, cursor);
        result = RecordsStore.getInstance().storeEntry(result);

        return result;
    }

    @Override
    public ArrayList<Label> getAll(SQLiteDatabase db) {
        return null;
    }

    /**
     * Returns an empty list, never null, when the wallet has no labels. Inactive labels are
     * included.
     */
    @Override
    public ArrayList<Label> getAllByOwner(SQLiteDatabase db, int walletId) {
        db = EntryDbHelper.ensureOpen(db);
        ArrayList<Label> result = new ArrayList<>();
        String[] selectionArgs = new String[]{String.valueOf(walletId)};
        String selection = "FK_WalletId = ?";
        Cursor cursor = db.query("Labels", getColumns(), selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            Label item = readLabel(db, cursor);
            item = RecordsStore.getInstance().storeEntry(item);
            result.add(item);
        }
        cursor.close();
        return result;
    }


    /**
     * readLabel and readRecordJson look columns up by these names. A name left out here makes
     * getColumnIndex return -1 for that column.
     */
    public String[] getColumns() {
        return new String[]{
                "LabelId", "Name", "Color",
                "FK_WalletId", "ActiveStatus", "Icon", "UUID", "CreatedAt", "UpdatedAt"};
    }

    /**
     * Which rows are chosen, by wallet, bound tables and the two dates, is decided by
     * EntryDbHelper.queryRecordsUpdatedBetween. Each chosen row becomes one RecordJson tagged with
     * this table's name.
     */
    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int ownedWalletId,
                                     ArrayList bindedTableNames, Date syncStartDate, Date lastSyncDate) {

        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(db, getColumns(), "Labels", "FK_WalletId", null, ownedWalletId,
                bindedTableNames, syncStartDate, lastSyncDate);
        ArrayList<RecordJson> tempItems = new ArrayList<>();
        while (cursor.moveToNext()) {
            String jsonRecord = readRecordJson(db, cursor);
            tempItems.add(new RecordJson("Labels", jsonRecord));
        }
        cursor.close();
        RecordsJson result = new RecordsJson();
        result.recordJsons = tempItems;
        return result;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson recordsJson) {
        // EntryDbHelper.syncRecords is given this object, through which it can reach importRecord
        // for individual records.
        return EntryDbHelper.syncRecords(db, recordsJson, this);
    }

    /**
     * Returns ParentNotFound or InsertOrUpdateError after logging the failure with the sync
     * manager. It returns Error after logging an exception to FileLogger.
     */
    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        try {
            db = EntryDbHelper.ensureOpen(db);
            WalletStore walletTable = new WalletStore();
            SyncLabel item = (SyncLabel) JsonHelper.fromJson(recordJson.json, SyncLabel.class);
            // The match is made by UUID, not by local id, because local ids can differ between
            // databases.
            Label existingLabel = findLabelByUuid(db, item.uuid, null);
            boolean isNew = false;
            Wallet wallet = walletTable.findByUuid(db, item.walletUuid, null);
            // The wallet check runs before the age comparison, so a record whose wallet is unknown
            // is reported even when a local copy exists.
            if (!EntryDbHelper.isValidParent(wallet, item.walletUuid)) {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(item, SuccessStatusEnum.ParentNotFound));
                return SuccessStatusEnum.ParentNotFound;
            }
            // The local copy is kept when it is not older than the incoming record
            if (existingLabel != null && !existingLabel.isOlderThen(item.updatedAt))
                return SuccessStatusEnum.Success;
            else if (existingLabel == null) {
                // A new label takes its UUID and both timestamps from the incoming record, so a
                // later import of the same record finds it by UUID.
                existingLabel = new Label(wallet);
                existingLabel.setCreatedAt(item.createdAt);
                existingLabel.setUpdatedAt(item.updatedAt);
                existingLabel.setUuid(item.uuid);
                isNew = true;
            }
            // Content fields are overwritten on both new and existing labels. The timestamps of an
            // existing label are not reassigned here.
            existingLabel.name = item.name;
            existingLabel.icon = item.icon;
            existingLabel.color = item.color;
            existingLabel.status = item.status;
            // Only a positive id counts as a successful save. Zero or a negative value is reported
            // as InsertOrUpdateError.
            int newId = saveLabel(db, existingLabel);
            if (newId > 0) {
                recordJson.syncRecordsManager.addLabel(new FlaggedEntry<Label>(existingLabel, isNew));
                return SuccessStatusEnum.Success;
            } else {
                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(item, SuccessStatusEnum.InsertOrUpdateError));
                return SuccessStatusEnum.InsertOrUpdateError;
            }
        } catch (Exception e) {
            FileLogger.logException(e);
            return SuccessStatusEnum.Error;
        }
    }

    /**
     * Both the local wallet id and the wallet's UUID are written, and importRecord on the
     * receiving side resolves the parent by walletUuid.
     */
    public String readRecordJson(SQLiteDatabase db, Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("LabelId"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        String icon = cursor.getString(cursor.getColumnIndex("Icon"));
        int color = cursor.getInt(cursor.getColumnIndex("Color"));
        int walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        int statusKey = cursor.getInt(cursor.getColumnIndex("ActiveStatus"));
        SyncLabel record = new SyncLabel();
        record.id = id;
        record.name = name;
        record.icon = icon;
        record.color = color;
        record.walletId = walletId;
        record.status = ActiveStatusEnum.values()[statusKey];
        EntryDbHelper.readSyncBaseFields(record, cursor);
        // Looks up the UUID in the Wallet table's row whose WalletId matches this label's wallet.
        record.walletUuid = EntryDbHelper.findUuid(db, "Wallet", "WalletId", walletId);
        return JsonHelper.toJson(record);
    }

    /**
     * Loads each bound label by id and keeps only those whose status is Active, in the order the
     * binds are returned.
     */
    @Override
    public ArrayList<Label> getLabelsByKind(SQLiteDatabase db, int walletId, int targetId, LabelKindEnum kindEnum) {
        db = EntryDbHelper.ensureOpen(db);
        ArrayList<LabelBind> binds = labelBindDao.getByKind(db, walletId, targetId, kindEnum);
        ArrayList<Label> result = new ArrayList<>();
        for (LabelBind item : binds) {
            Label label = findLabelById(db, item.labelId);
            if (label.status == ActiveStatusEnum.Active) {
                result.add(label);
            }
        }
        return result;
    }


    @Override
    public int addLabelBind(SQLiteDatabase db, int targetId, int labelId, int recordId, LabelKindEnum kindEnum) {
        // Returns whatever addLink returns, without checking it.
        return labelBindDao.addLink(db, targetId, labelId, recordId, kindEnum);
    }


}
