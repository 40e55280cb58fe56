/*
 * Adds a range export that mirrors BaseDao's exportRecords but takes an extra onlyGlobal flag;
 * DaoProviderImpl binds it to LabelBind.
 */
package com.ixrivan.keepfinance.data.dao2;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;

import java.util.ArrayList;
import java.util.Date;

public interface SyncRecordsDao<T extends AbstractEntry> extends BaseDao<T> {
    RecordsJson exportRecordsSince(SQLiteDatabase db, int walletId, ArrayList<Integer> aimWallets, Date dateStart, Date dateEnd, boolean onlyGlobal);
}
