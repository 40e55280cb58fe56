/*
 * Static helpers that entry DAOs share for the common UUID, CreatedAt and UpdatedAt columns. They
 * build the tail of a CREATE TABLE statement, read those columns from a cursor into a domain or
 * sync object, and write them into ContentValues. save inserts or updates a row depending on the
 * entry's id, then hands the entry to the RecordsStore singleton, so the in-memory cache follows
 * every write made through it. Currency lookups try CurrencyManager before CurrencyDao. Most
 * methods that take a database pass it through ensureOpen first, and syncRecords drives a DAO's
 * importRecord over each incoming record.
 */
package com.ixrivan.keepfinance.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao.CurrencyDao;
import com.ixrivan.keepfinance.data.dao.DatabaseHelper;
import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncAbstractEntry;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.manager.CurrencyManager;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;
import java.util.Date;

public class EntryDbHelper {
    /**
     * The argument supplies the opening parenthesis and its own trailing separator, because this
     * appends the three shared columns and closes the statement; "CREATE TABLE T (Id integer, "
     * becomes "CREATE TABLE T (Id integer, UUID varchar(32), CreatedAt datetime, UpdatedAt
     * datetime);".
     */
    public static String appendBaseColumns(String baseColumnsForEntry){
        return baseColumnsForEntry+
                "UUID varchar(32), "+
                "CreatedAt datetime, "+
                "UpdatedAt datetime);";
    }
    /**
     * Columns are found by name, so the cursor's projection must include UUID, CreatedAt and
     * UpdatedAt; the timestamps are stored as text and parsed with DateHelper.parseDateTime.
     */
    public static void readBaseFields(AbstractEntry extractedAccount, Cursor cursor) {
        String uuid = cursor.getString(cursor
                .getColumnIndex("UUID"));
        String createdAt = cursor.getString(cursor
                .getColumnIndex("CreatedAt"));
        String updatedAt = cursor.getString(cursor
                .getColumnIndex("UpdatedAt"));
        extractedAccount.setUuid(uuid);
        extractedAccount.setCreatedAt(DateHelper.parseDateTime(createdAt));
        extractedAccount.setUpdatedAt(DateHelper.parseDateTime(updatedAt));
    }
    /**
     * Same reads as readBaseFields, but it fills the public fields of a sync model instead of
     * calling setters.
     */
    public static void readSyncBaseFields(SyncAbstractEntry e, Cursor c) {
        String uuid = c.getString(c
                .getColumnIndex("UUID"));
        String createdAt = c.getString(c.getColumnIndex("CreatedAt"));
        String updatedAt = c.getString(c.getColumnIndex("UpdatedAt"));
        e.uuid = uuid;
        e.createdAt = DateHelper.parseDateTime(createdAt);
        e.updatedAt = DateHelper.parseDateTime(updatedAt);
    }
    /**
     * Fills and returns the caller's ContentValues, so entity columns put there earlier are kept;
     * it writes the entry's own timestamps, not the current time.
     */
    public static ContentValues toBaseValues(AbstractEntry entry, ContentValues values) {
        values.put("UUID", entry.getUuid());
        values.put("CreatedAt", DateHelper.formatDateTime(entry.getCreatedAt()));
        values.put("UpdatedAt", DateHelper.formatDateTime(entry.getUpdatedAt()));
        return values;
    }
    /**
     * Mutates the entry as well: its UpdatedAt becomes now, both in memory and in the values
     * written.
     */
    public static ContentValues putUpdatedAt(AbstractEntry entry, ContentValues values) {
        entry.setUpdatedAt(new Date());
        values.put("UpdatedAt", DateHelper.formatDateTime(entry.getUpdatedAt()));
        return values;
    }
    /**
     * An id of zero or less means a new row; otherwise the row whose idFieldName equals the id is
     * updated. Either way the entry then goes to RecordsStore.storeEntry, whose return value is
     * ignored here, so an already-cached instance is refreshed while the caller keeps its own
     * object.
     */
    public static int save(AbstractEntry entry, ContentValues values, String entityTableName, String idFieldName, SQLiteDatabase db) {
        int id;
        if (entry.getId() <= 0) {
            // db.insert returns the new row id, or -1 if the insert fails, and that value is both
            // set on the entry and returned.
            id = (int)db.insert(entityTableName, null, toBaseValues(entry, values));
            entry.setId(id);
            RecordsStore.getInstance().storeEntry(entry);

            return id;
        } else {
            // Only UpdatedAt is added here, so UUID and CreatedAt keep their stored values; res is
            // the number of rows changed, not the id.
            int res = db.update(entityTableName, putUpdatedAt(entry, values),
                    idFieldName + " = ?",
                    new String[]{String.valueOf(entry.getId())});

            RecordsStore.getInstance().storeEntry(entry);
            return res;
        }
    }


    /**
     * An unknown currency id yields the empty string rather than null.
     */
    public static String  getCurrencyCode(SQLiteDatabase db, int currencyId){

        Currency currency=getCurrency(ensureOpen(db),currencyId);
        if (currency==null){
            return "";
        }else{
            return currency.currencyCode;
        }
    }

    public static Currency getCurrency(SQLiteDatabase db,int currencyId){
        db= EntryDbHelper.ensureOpen(db);
        // The in-memory CurrencyManager is checked first; a new CurrencyDao queries the database
        // only on a miss, and null comes back when neither finds the id.
        Currency res= CurrencyManager.findCurrencyById(currencyId);
        if (res!=null){
            return res;
        }
        CurrencyDao currencyDao=new CurrencyDao();
        res=currencyDao.getCurrencyById(db,currencyId);
        if (res!=null){
            return res;
        }else{
            return null;
        }
    }
    /**
     * Same memory-first, then database order as getCurrency, keyed by currency code.
     */
    public static Currency getCurrencyByCode(SQLiteDatabase db,String currencyCode){
        db=EntryDbHelper.ensureOpen(db);
        Currency currency=CurrencyManager.findCurrencyByCode(currencyCode);
        if (currency==null){
            return new CurrencyDao().findCurrencyByCode(db,currencyCode);
        }else{
            return currency;
        }
    }

    /**
     * Gives the UUID of the first row whose idField equals id, or null when none matches; the
     * cursor is closed before returning.
     */
    public static String findUuid(SQLiteDatabase db,String table,String idField,int id) {
        db = EntryDbHelper.ensureOpen(db);
        String selection = idField + " = ?";
        String[] selectionArgs = new String[]{String.valueOf(id)};
        Cursor cursor = db.query(table, new String[]{"UUID"}, selection, selectionArgs, null, null, null);

        String res = null;
        if (cursor.moveToFirst()) {
            res = cursor.getString(cursor.getColumnIndex("UUID"));
        }

        cursor.close();
        return res;
    }

    /**
     * Returns false only when the parent uuid is present and the child is null.
     */
    public static boolean isValidParent(AbstractEntry child,String parent){
        // A parent that StringHelper counts as empty needs no child, so a null child still passes;
        // parent "abc" with a null child gives false.
        if (StringHelper.isEmpty(parent)){
            return true;
        }else{
            if (child!=null){
                return true;
            }else{
                return false;
            }
        }
    }

    /**
     * Writes one log line such as "nameClass = Profit, parentUuid = abc, isNull = true".
     */
    public static void logEntryInfo(AbstractEntry child,String parent,String nameClass){
        FileLogger.log("nameClass = " + nameClass+", parentUuid = "+parent+", isNull = "+String.valueOf(child == null));
    }

    /**
     * The caller owns the returned cursor and must close it; when StringHelper treats uuid as
     * empty, the string "1" is bound instead.
     */
    public static Cursor queryByUuid(SQLiteDatabase db,String tableName,String[] projection,String uuid){
        db = ensureOpen(db);

        Cursor cursor=db.query(tableName,
                projection,
                "UUID = ?",
                new String[]{StringHelper.isEmpty(uuid) ? "1":uuid},
                null,
                null,
                null);

        return cursor;
    }

    public static int deleteAll(SQLiteDatabase db,String tableName){
        db = ensureOpen(db);
        // Deletes every row of the table and returns how many were removed.
        return db.delete(tableName, null, null);
    }

    public static SuccessStatusEnum syncRecords(SQLiteDatabase db, RecordsJson recordsJson, BaseDao dao){
        db = ensureOpen(db);
        SuccessStatusEnum result = SuccessStatusEnum.Success;
        // The delete runs inside the log call's argument, so removing this log line would also
        // stop the table from being emptied before import.
        if (recordsJson.isThisAllExistsData){
            FileLogger.log("[AbstractEntryBase]: isThisAllExistsData: true - delete all records from table, result: " + String.valueOf(deleteAll(db, dao.getTableName())));
        }
        for (RecordJson recordJson : recordsJson.recordJsons) {
            // Each record receives the batch's syncRecordsManager before import, which
            // importRecord may read.
            recordJson.syncRecordsManager = recordsJson.syncRecordsManager;
            SuccessStatusEnum res = dao.importRecord(db, recordJson);
            // A failure does not stop the loop; the result is the status of the last record that
            // did not succeed, or Success when all did.
            if (res != SuccessStatusEnum.Success) {
                result = res;
            }
        }
        FileLogger.log("[AbstractEntryBase]: finished sync records for table: " + dao.getTableName()+", res: "+String.valueOf(result));
        return result;
    }

    public static Cursor queryRecordsUpdatedBetween (SQLiteDatabase db, String[] projection, String tableName, String filterParentFieldName, String filterArrayFieldName, int filterParentId, ArrayList<Integer> filterArrayList,  Date startedAt, Date finishedAt) {
        db = ensureOpen(db);
        // Both bounds are inclusive and compare the same DateHelper.formatDateTime text that save
        // writes; the arguments are added in the same order as their placeholders.
        String whereClause="UpdatedAt >= ? AND UpdatedAt <= ?";
        ArrayList<String> whereArgsList = new ArrayList<>();


        whereArgsList.add(DateHelper.formatDateTime(startedAt));
        whereArgsList.add(DateHelper.formatDateTime(finishedAt));


        // The parent filter applies only with a field name and a positive id, so filterParentId 0
        // adds nothing.
        if (filterParentFieldName!=null&&filterParentId>0){
            whereClause+=" AND "+filterParentFieldName+" = ?";
            whereArgsList.add(String.valueOf(filterParentId));
        }

        // For the list [3, 7] this adds " AND F IN (?,?)" with arguments "3" and "7"; an empty,
        // non-null list adds "IN ()" and no arguments.
        if (filterArrayFieldName!=null&&filterArrayList!=null){
            whereClause+=" AND "+filterArrayFieldName+" IN ";
            StringBuilder sb=new StringBuilder();
            for (int e:filterArrayList){
                if (sb.length()>0){
                    sb.append(",");
                }
                sb.append("?");
                whereArgsList.add(String.valueOf(e));
            }
            whereClause+="("+sb.toString()+")";
        }


        String[] whereArgs = whereArgsList.toArray(new String[whereArgsList.size()]);
        // The caller must close the returned cursor.
        return db.query(tableName,projection,whereClause,whereArgs,null,null,null);

    }

    /**
     * A closed handle is replaced by DatabaseHelper.getDatabase(true), but the caller's variable
     * is not changed, so callers must use the returned handle, as the methods above do by
     * reassigning db.
     */
    public static SQLiteDatabase ensureOpen(SQLiteDatabase db) {
        if (!db.isOpen()) {
            FileLogger.log("[AbstractEntryBase] : !!!---ATTENTION---!!! DB WAS CLOSED. Open another one.");
            db = DatabaseHelper.getDatabase(true);
        }
        return db;
    }
}
