/*
 * Declares one period calculation that returns a PeriodEntry for an item of a given ChildKindEnum
 * within a wallet, between two dates. DaoProviderImpl binds T to PeriodEntry.
 */
package com.ixrivan.keepfinance.data.dao2;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.summary.PeriodEntry;

import java.util.Date;

public interface ChildSummaryDao<T extends AbstractEntry> extends BaseDao<T> {

    PeriodEntry calculateChildSummary(SQLiteDatabase db, int walletId, ChildKindEnum kind, int itemId, Date dateFrom, Date dateTo);
}
