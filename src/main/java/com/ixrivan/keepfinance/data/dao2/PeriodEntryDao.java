/*
 * Adds a lookup of T by item id and a from/to date pair; DaoProviderImpl binds it to
 * BudgetPlanCurrentGoing.
 */
package com.ixrivan.keepfinance.data.dao2;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;

import java.util.Date;

public interface PeriodEntryDao<T extends AbstractEntry> extends BaseDao<T> {
    T findByPeriod(SQLiteDatabase db, int itemId, Date operationDate, Date operationDateTo);
}
