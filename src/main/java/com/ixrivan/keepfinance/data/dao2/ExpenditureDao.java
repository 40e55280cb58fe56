/*
 * Adds two expenditure queries to BaseDao: a single lookup that takes a whole Wallet object plus a
 * name, and a listing that takes only an integer wallet id. Both return the concrete Expenditure
 * type.
 */
package com.ixrivan.keepfinance.data.dao2;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Wallet;

import java.util.ArrayList;

public interface ExpenditureDao<T extends AbstractEntry> extends BaseDao<T> {
    Expenditure findExpenditure(SQLiteDatabase readableDatabase, Wallet wallet, String name);

    ArrayList<Expenditure> getExpendituresByWallet(SQLiteDatabase db, int walletId);
}
