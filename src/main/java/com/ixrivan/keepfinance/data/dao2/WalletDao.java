/*
 * BaseDao fixed to Wallet, adding a lookup by integer id.
 */
package com.ixrivan.keepfinance.data.dao2;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.domain.Wallet;

public interface WalletDao extends BaseDao<Wallet> {

    Wallet findWallet(SQLiteDatabase db, int id);
}
