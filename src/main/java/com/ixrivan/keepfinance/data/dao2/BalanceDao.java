/*
 * Declares three balance calculations for an item within a wallet, each returning a Balance. Each
 * variant adds one filter to the one before it: first a ChildKindEnum, then also a from/to date
 * pair.
 */
package com.ixrivan.keepfinance.data.dao2;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Balance;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;

import java.util.Date;

public interface BalanceDao<T extends AbstractEntry> extends BaseDao<T> {

    Balance calculateBalance(SQLiteDatabase db, int itemId, int walletId);

    Balance calculateBalanceByKind(SQLiteDatabase db, int itemId, ChildKindEnum kind, int walletId);

    Balance calculateBalanceByPeriod(SQLiteDatabase db, int itemId, ChildKindEnum kind, int walletId, Date dateFrom, Date dateTo);
}
