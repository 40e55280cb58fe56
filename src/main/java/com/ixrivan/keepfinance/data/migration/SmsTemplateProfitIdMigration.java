/*
 * Adds an integer FK_ProfitId column to SmsTemplates and returns null on success, or the
 * exception's message after logging when SQLite rejects the statement.
 */
package com.ixrivan.keepfinance.data.migration;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.StringHelper;

public class SmsTemplateProfitIdMigration {
    public String migrate(SQLiteDatabase db) {
        String error = addProfitIdColumn(db);
        String result = null;
        if (!StringHelper.isEmpty(error))
            result = error;
        return result;
    }

    private String addProfitIdColumn(SQLiteDatabase db) {
        try {
            // The column is declared without a REFERENCES clause, so SQLite enforces no link to
            // another table for it.
            db.execSQL("ALTER TABLE SmsTemplates ADD COLUMN FK_ProfitId integer");
            return null;
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return ex.getMessage();
        }
    }

}
