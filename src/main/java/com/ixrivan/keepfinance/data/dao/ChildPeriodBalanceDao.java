/*
 * Stores period balance summaries (PeriodEntry) in the ChildPeriodBalance table, one row per
 * wallet, child kind and id, and date range. save writes an entry's wallet, child, period and
 * amounts into a row. calculateChildSummary finds the stored row for an exact wallet, child and
 * range, and fromCursor rebuilds the entry, loading the wallet through RecordsStore. Range dates
 * are kept as formatted text and matched as strings, so writes and lookups depend on DateHelper
 * producing the same text for the same instant. Export turns rows updated between the last sync
 * and now into SyncChildPeriodBalance JSON.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao2.ChildSummaryDao;
import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.DatePeriod;
import com.ixrivan.keepfinance.data.summary.PeriodEntry;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncChildPeriodBalance;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;

public class ChildPeriodBalanceDao implements ChildSummaryDao {
    @Override
    public int insert(SQLiteDatabase db, AbstractEntry record) {
        return save(db, (PeriodEntry) record);
    }

    @Override
    public int update(SQLiteDatabase db, AbstractEntry record) {
        return save(db, (PeriodEntry) record);
    }

    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase db, String uuid, Date updatedAt) {
        return getByUuid(db, uuid, updatedAt);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase db) {
        return getFirst(db);
    }

    public AbstractEntry findById(SQLiteDatabase db, int id) {
        return getById(db, id);
    }

    public int save(SQLiteDatabase db, PeriodEntry periodEntry) {
        db = EntryDbHelper.ensureOpen(db);
        ContentValues updatedValues = new ContentValues();
        updatedValues.put("FK_WalletId", periodEntry.getWallet().getId());
        // ChildKind is stored as the enum ordinal, and calculateChildSummary queries by ordinal
        // too. Reordering the enum constants would therefore change the meaning of rows already
        // stored.
        updatedValues.put("ChildKind", periodEntry.getChildKind().ordinal());
        updatedValues.put("FK_ChildId", periodEntry.getChild().getId());
        // Dates are stored as text from DateHelper.formatDateTime. calculateChildSummary compares them as
        // strings, so both must use the same format.
        updatedValues.put("DateFrom", DateHelper.formatDateTime(periodEntry.getPeriod().start));
        updatedValues.put("DateTo", DateHelper.formatDateTime(periodEntry.getPeriod().end));
        // AbsoluteValue receives the cumulative amount and CumulativeValue receives the amount.
        // fromCursor reads them back the same crossed way, so a save followed by a read returns
        // the original values.
        updatedValues.put("AbsoluteValue", periodEntry.getCumulativeAmount());
        updatedValues.put("CumulativeValue", periodEntry.getAmount());
        // SQLite has no boolean type, so the flag is stored as an integer, which fromCursor and
        // toSyncJson treat as true when it is above 0.
        updatedValues.put("IsFakeBalance", periodEntry.isFlagged());
        return EntryDbHelper.save(periodEntry, updatedValues,
                "ChildPeriodBalance", "ChildPeriodBalanceId", db);
    }

    public PeriodEntry getById(SQLiteDatabase db, int id) {
        db = EntryDbHelper.ensureOpen(db);
        String[] columns = getColumns();
        String selectStatement = "ChildPeriodBalanceId = ?";
        String[] selectArgs = new String[]{String.valueOf(id)};
        Cursor cursor = db.query("ChildPeriodBalance", columns,
                selectStatement, selectArgs, null, null, null);
        PeriodEntry res = null;
        // Returns null when no row has this id.
        if (cursor.moveToFirst()) {
            res = fromCursor(db, cursor);
        }
        cursor.close();
        return res;
    }

    @Override
    public PeriodEntry calculateChildSummary(SQLiteDatabase db, int walletId, ChildKindEnum childKind, int childId, Date dateFrom, Date dateTo) {
        db = EntryDbHelper.ensureOpen(db);
        // All five columns must match exactly. For example, a row for wallet 3, child kind ordinal
        // 1 and child 7 is found only if its stored DateFrom and DateTo strings equal the
        // formatted dateFrom and dateTo; a range that differs by one second returns null.
        Cursor cursor = db.query("ChildPeriodBalance", getColumns(),
                "FK_WalletId = ? and ChildKind = ? and FK_ChildId = ? and DateFrom = ? and DateTo = ? ",
                new String[]{String.valueOf(walletId), String.valueOf(childKind.ordinal()), String.valueOf(childId),
                        DateHelper.formatDateTime(dateFrom), DateHelper.formatDateTime(dateTo)},
                null, null, null);
        PeriodEntry res = null;
        // If several rows match, the last one the cursor returns is used. Without ORDER BY, which
        // row that is follows SQLite's return order.
        if (cursor.moveToLast()) {
            res = fromCursor(db, cursor);
        }
        cursor.close();
        return res;
    }

    @Override
    public ArrayList<PeriodEntry> getAll(SQLiteDatabase db) {
        return null;
    }

    @Override
    public ArrayList<PeriodEntry> getAllByOwner(SQLiteDatabase db, int maxItemCount) {
        return null;
    }

    public int delete(SQLiteDatabase db, PeriodEntry record) {
        return 0;
    }

    public PeriodEntry getByUuid(SQLiteDatabase db, String uuid, Date updatedAt) {
        return null;
    }

    public PeriodEntry getFirst(SQLiteDatabase db) {
        return null;
    }

    public PeriodEntry fromCursor(SQLiteDatabase db, Cursor cursor) {
        db = EntryDbHelper.ensureOpen(db);
        int id = cursor.getInt(cursor.getColumnIndex("ChildPeriodBalanceId"));
        int walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        String dateFrom = cursor.getString(cursor.getColumnIndex("DateFrom"));
        String dateTo = cursor.getString(cursor.getColumnIndex("DateTo"));
        double absoluteValue = cursor.getDouble(cursor.getColumnIndex("AbsoluteValue"));
        double cumulativeValue = cursor.getDouble(cursor.getColumnIndex("CumulativeValue"));
        int isFakeBalance = cursor.getInt(cursor.getColumnIndex("IsFakeBalance"));
        // The wallet is fetched by id from the shared RecordsStore instance rather than joined in
        // the query.
        RecordsStore store = RecordsStore.getInstance();
        PeriodEntry res = new PeriodEntry(id, store.getWallet(db, walletId),
                new DatePeriod(DateHelper.parseDateTime(dateFrom), DateHelper.parseDateTime(dateTo)));
        // Setting the amounts after construction keeps the crossed column mapping that save uses.
        res.setCumulativeAmount(absoluteValue);
        res.setAmount(cumulativeValue);
        res.setFlagged(isFakeBalance > 0);
        EntryDbHelper.readBaseFields(res, cursor);
        return res;
    }

    public String[] getColumns() {
        return new String[]{"ChildPeriodBalanceId", "FK_WalletId", "ChildKind", "FK_ChildId",
                "DateFrom", "DateTo", "AbsoluteValue", "CumulativeValue", "IsFakeBalance",
                "UUID", "CreatedAt", "UpdatedAt"};
    }

    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int ownerId, ArrayList walletTypes, Date lastSyncDate, Date currentDate) {
        db = EntryDbHelper.ensureOpen(db);
        // Filtering goes through FK_WalletId with no parent column. Unlike
        // BudgetPlanExpenditureDao, this export has no whole-table mode and sends only rows
        // updated between lastSyncDate and currentDate.
        Cursor c = EntryDbHelper.queryRecordsUpdatedBetween(db, getColumns(), "ChildPeriodBalance", "FK_WalletId", null,
                ownerId, walletTypes, lastSyncDate, currentDate);
        ArrayList<RecordJson> recordJsons = new ArrayList<>();
        while (c.moveToNext()) {
            String json = toSyncJson(db, c);
            RecordJson recordJson = new RecordJson("ChildPeriodBalance", json);
            recordJsons.add(recordJson);
        }
        c.close();
        RecordsJson res = new RecordsJson();
        res.recordJsons = recordJsons;
        return res;
    }

    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson recordsJson) {
        return EntryDbHelper.syncRecords(db, recordsJson, this);
    }

    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson) {
        return SuccessStatusEnum.Success;
    }

    public String toSyncJson(SQLiteDatabase db, Cursor c) {
        // Reads the same columns as fromCursor but keeps the wallet as its local id. The stored
        // date text is parsed back into Date values for the JSON.
        int id = c.getInt(c.getColumnIndex("ChildPeriodBalanceId"));
        int walletId = c.getInt(c.getColumnIndex("FK_WalletId"));
        String dateFrom = c.getString(c.getColumnIndex("DateFrom"));
        String dateTo = c.getString(c.getColumnIndex("DateTo"));
        double absoluteValue = c.getDouble(c.getColumnIndex("AbsoluteValue"));
        double cumulativeValue = c.getDouble(c.getColumnIndex("CumulativeValue"));
        int isFakeBalance = c.getInt(c.getColumnIndex("IsFakeBalance"));
        SyncChildPeriodBalance res = new SyncChildPeriodBalance();
        res.id = id;
        res.walletId = walletId;
        res.dateFrom = DateHelper.parseDateTime(dateFrom);
        res.dateTo = DateHelper.parseDateTime(dateTo);
        res.balanceToDateAbsolute = absoluteValue;
        res.balanceToDateCumulative = cumulativeValue;
        res.isFakeBalance = isFakeBalance > 0;
        EntryDbHelper.readSyncBaseFields(res, c);
        return JsonHelper.toJson(res);
    }

    @Override
    public String getTableName() {
        return "ChildPeriodBalance";
    }

    public String getCreateTableSql() {
        // Only FK_WalletId is declared as a foreign key; FK_ChildId has no reference, since its
        // target table depends on ChildKind.
        String stat = "create table ChildPeriodBalance (ChildPeriodBalanceId integer primary key autoincrement," +
                " FK_WalletId integer, ChildKind integer, FK_ChildId integer, DateFrom datetime, DateTo datetime, AbsoluteValue double," +
                " CumulativeValue double, IsFakeBalance boolean, UUID varchar(32), CreatedAt datetime, UpdatedAt datetime, " +
                " FOREIGN KEY (FK_WalletId) REFERENCES Wallet(WalletId));";
        return stat;
    }
}
