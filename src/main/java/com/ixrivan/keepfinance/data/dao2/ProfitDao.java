/*
 * Adds two profit queries to BaseDao: one lookup by Wallet object and ProfitKindEnum, and one
 * listing by integer wallet id. Both return the concrete Profit type.
 */
package com.ixrivan.keepfinance.data.dao2;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ProfitKindEnum;

import java.util.ArrayList;

public interface ProfitDao<T extends AbstractEntry> extends BaseDao<T> {
    Profit findProfit(SQLiteDatabase readableDatabase, Wallet wallet, ProfitKindEnum profitKind);
    ArrayList<Profit> getProfitsByWallet(SQLiteDatabase db, int walletId);
}
