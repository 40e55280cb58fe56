/*
 * Adds the boolean IsTakeToQuickPay column to Account and the integer ThousandSeparator column to
 * SmsTemplates, returning null on success or the logged exception's message.
 */
package com.ixrivan.keepfinance.data.migration;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.StringHelper;

public class AccountQuickPayMigration {
    public String migrate(SQLiteDatabase db) {
        String column = addQuickPayColumns(db);
        String result = null;
        if (!StringHelper.isEmpty(column))
            result = column;
        return result;
    }

    private String addQuickPayColumns(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE Account ADD COLUMN IsTakeToQuickPay boolean");
            // Runs only if the Account column was added; a failure there skips this statement.
            db.execSQL("ALTER TABLE SmsTemplates ADD COLUMN ThousandSeparator integer");
            return null;
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return ex.getMessage();
        }
    }
}
