/*
 * BaseDao fixed to OuterSyncEntry, adding a lookup by a child UUID string.
 */
package com.ixrivan.keepfinance.data.dao2;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.domain.OuterSyncEntry;

public interface OuterSyncEntryDao extends BaseDao<OuterSyncEntry> {

    OuterSyncEntry findOuterSyncEntry(SQLiteDatabase readableDatabase, String childUuid);
}
