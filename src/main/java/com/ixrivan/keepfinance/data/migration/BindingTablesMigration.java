/*
 * Creates the outer sync entry table and the inner sync table from the create SQL their DAO and
 * table classes provide, returning null on success or the logged exception's message.
 */
package com.ixrivan.keepfinance.data.migration;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao.InnerSyncTableTable;
import com.ixrivan.keepfinance.data.dao.OuterSyncEntryDao;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.StringHelper;

public class BindingTablesMigration {
    public String migrate(SQLiteDatabase db) {
        String tables = createBindingTables(db);
        String result = null;
        if (!StringHelper.isEmpty(tables))
            result = tables;
        return result;
    }

    private String createBindingTables(SQLiteDatabase db) {
        try {
            db.execSQL(new OuterSyncEntryDao().getCreateTableSql());
            // Skipped when the first CREATE throws, because both statements share one try block.
            db.execSQL(new InnerSyncTableTable().getCreateSql());
            return null;
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return ex.getMessage();
        }
    }
}
