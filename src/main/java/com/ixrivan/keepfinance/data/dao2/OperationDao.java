/*
 * Adds the operation queries to BaseDao: sync reconciliation, single lookups, listings by kind,
 * period or start date, and two whole-table helpers. Returned operations use the concrete
 * Operation type rather than T, so callers get Operation even if T is bound otherwise.
 */
package com.ixrivan.keepfinance.data.dao2;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.summary.OperationSyncInfo;
import com.ixrivan.keepfinance.data.syncmodels.SyncOperation;

import java.util.ArrayList;
import java.util.Date;

public interface OperationDao<T extends AbstractEntry> extends BaseDao<T> {
    /**
     * Takes a sync-model SyncOperation and answers with an OperationSyncInfo from the summary
     * package.
     */
    OperationSyncInfo syncOperation(SQLiteDatabase readableDatabase, SyncOperation syncOperation);

    Operation findOperation(SQLiteDatabase readableDatabase, int walletId, int itemId, Date operationDate);

    /**
     * Bounds the listing with an int limit, where the next method narrows it by a date range
     * instead.
     */
    ArrayList<Operation> getOperationsByKind(SQLiteDatabase readableDatabase, int walletId, ChildKindEnum kind, int itemId, int limit);

    ArrayList<Operation> getOperationsByKindAndPeriod(SQLiteDatabase readableDatabase, int walletId, ChildKindEnum kind, int itemId, Date dateFrom, Date dateTo);

    /**
     * Takes a single start date with no end, unlike the two period listings.
     */
    ArrayList<Operation> getOperationsSince(SQLiteDatabase readableDatabase, int walletId, Date firstSyncDate);

    ArrayList<Operation> getOperationsByPeriod(SQLiteDatabase readableDatabase, int walletId, Date dateFrom, Date dateTo);

    Operation findOperationByParentId(SQLiteDatabase readableDatabase, int operationId);

    /**
     * Neither this nor countOperations takes a wallet id.
     */
    Date getLastOperationDate(SQLiteDatabase readableDatabase);

    int countOperations(SQLiteDatabase readableDatabase);
}
