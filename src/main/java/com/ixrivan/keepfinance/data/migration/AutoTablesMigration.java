/*
 * Creates the receipt operation and receipt auto-fill tables from the CREATE statements each
 * repository supplies, returning null on success or the exception's message after logging it.
 */
package com.ixrivan.keepfinance.data.migration;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao.ReceiptAutoFillDbRepository;
import com.ixrivan.keepfinance.data.dao.ReceiptOperationDbRepository;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.StringHelper;

public class AutoTablesMigration {
    public String migrate(SQLiteDatabase db) {
        String tables = createAutoTables(db);
        String result = null;
        if (!StringHelper.isEmpty(tables))
            result = tables;
        return result;
    }

    private String createAutoTables(SQLiteDatabase db) {
        try {
            // The repositories are instantiated here only to obtain their create SQL; if this
            // first statement throws, the auto-fill table is not created.
            db.execSQL(new ReceiptOperationDbRepository().getCreateTableSql());
            db.execSQL(new ReceiptAutoFillDbRepository().getCreateTableSql());
            return null;
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return ex.getMessage();
        }
    }
}
