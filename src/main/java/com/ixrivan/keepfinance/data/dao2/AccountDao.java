/*
 * Adds account lookups to the generic BaseDao contract, and both of them are scoped by an integer
 * wallet id.
 */
package com.ixrivan.keepfinance.data.dao2;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;

import java.util.ArrayList;

public interface AccountDao<T extends AbstractEntry> extends BaseDao<T> {
    /**
     * Returns the concrete Account type whatever T is bound to.
     */
    Account findAccount(SQLiteDatabase readableDatabase, int walletId, String name, int type);

    ArrayList<Account> getAccountsByWallet(SQLiteDatabase db, int walletId);
}
