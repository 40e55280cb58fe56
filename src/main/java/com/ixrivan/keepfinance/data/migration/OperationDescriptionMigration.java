/*
 * Adds a Description varchar column to the Operation table; migrate yields null on success and
 * otherwise the message of the exception, which is first passed to FileLogger.
 */
package com.ixrivan.keepfinance.data.migration;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.StringHelper;

public class OperationDescriptionMigration {
    public String migrate(SQLiteDatabase db) {
        String error = addDescriptionColumn(db);
        String result = null;
        if (!StringHelper.isEmpty(error))
            result = error;
        return result;
    }

    private String addDescriptionColumn(SQLiteDatabase db) {
        try {
            // Only this one statement runs, so a failure leaves the table unchanged.
            db.execSQL("ALTER TABLE Operation ADD COLUMN Description varchar");
            return null;
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return ex.getMessage();
        }
    }
}
