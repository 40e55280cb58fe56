/*
 * Adds a Description varchar column to the Account table, returning null when the ALTER TABLE
 * runs, otherwise the exception's message after it has been logged.
 */
package com.ixrivan.keepfinance.data.migration;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.StringHelper;

public class AccountDescriptionMigration {
    public String migrate(SQLiteDatabase db) {
        String error = addDescriptionColumn(db);
        String result = null;
        if (!StringHelper.isEmpty(error))
            result = error;
        return result;
    }

    private String addDescriptionColumn(SQLiteDatabase db) {
        try {
            // SQLite rejects adding a column that already exists, so a repeated run returns that
            // error message.
            db.execSQL("ALTER TABLE Account ADD COLUMN Description varchar");
            return null;
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return ex.getMessage();
        }
    }
}
