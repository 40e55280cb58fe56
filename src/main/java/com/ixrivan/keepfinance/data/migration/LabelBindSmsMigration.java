/*
 * Adds an FK_SmsTemplateId column to LabelBinds and creates the custom balance and custom balance
 * account tables, returning null on success or the logged exception's message.
 */
package com.ixrivan.keepfinance.data.migration;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao.CustomBalanceAccountDao;
import com.ixrivan.keepfinance.data.dao.CustomBalanceTable;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.StringHelper;

public class LabelBindSmsMigration {
    public String migrate(SQLiteDatabase db) {
        String binds = createLabelBindTables(db);
        String result = null;
        if (!StringHelper.isEmpty(binds))
            result = binds;
        return result;
    }

    private String createLabelBindTables(SQLiteDatabase db) {
        try {
            // The column is added first, so if it already exists the exception skips both table
            // creations as well.
            db.execSQL("ALTER TABLE LabelBinds ADD COLUMN FK_SmsTemplateId integer");
            db.execSQL(new CustomBalanceTable().getCreateTableSql());
            db.execSQL(new CustomBalanceAccountDao().getCreateTableSql());
            return null;
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return ex.getMessage();
        }
    }
}
