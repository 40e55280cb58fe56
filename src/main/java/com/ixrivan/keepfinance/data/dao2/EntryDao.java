/*
 * Extends the base DAO contract for entry entities with wallet-scoped listing, a latest-entry
 * lookup and a write that stores an SmsIncome, each taking an open SQLiteDatabase.
 */
package com.ixrivan.keepfinance.data.dao2;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.SmsIncome;

import java.util.ArrayList;
import java.util.Date;

public interface EntryDao<T extends AbstractEntry> extends BaseDao<T> {
    ArrayList<T> listByWalletSince(SQLiteDatabase db, int accountId, Date date);

    ArrayList<T> listInboxByWallet(SQLiteDatabase db, int accountId);

    int saveSmsIncome(SQLiteDatabase db, SmsIncome smsIncome);

    T findLatestByWallet(SQLiteDatabase db, int entryId);
}
