/*
 * Adds an Icon varchar column to the Labels table, returning null when it succeeds or, after
 * logging, the exception's message, for example when the column is already present.
 */
package com.ixrivan.keepfinance.data.migration;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.StringHelper;

public class LabelIconMigration {
    public String migrate(SQLiteDatabase db) {
        String column = addIconColumn(db);
        String result = null;
        if (!StringHelper.isEmpty(column))
            result = column;
        return result;
    }

    private String addIconColumn(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE Labels ADD COLUMN Icon varchar");
            return null;
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return ex.getMessage();
        }
    }
}
