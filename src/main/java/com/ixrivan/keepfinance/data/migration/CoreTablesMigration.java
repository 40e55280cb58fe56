/*
 * Creates the strategy, strategy child and strategy plan purchase tables in that order from SQL
 * supplied by their DAOs, returning null on success or the exception's message once it has been
 * logged.
 */
package com.ixrivan.keepfinance.data.migration;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao.StrategyChildDao;
import com.ixrivan.keepfinance.data.dao.StrategyDao;
import com.ixrivan.keepfinance.data.dao.StrategyPlanPurchaseDao;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.StringHelper;

public class CoreTablesMigration {
    public String migrate(SQLiteDatabase db) {
        String error = createTables(db);
        String result = null;
        if (!StringHelper.isEmpty(error))
            result = error;
        return result;
    }

    private String createTables(SQLiteDatabase db) {
        try {
            // Each statement runs only if the one before it succeeded; a failure leaves tables
            // already created in place.
            db.execSQL(new StrategyDao().createTableSql());
            db.execSQL(new StrategyChildDao().getCreateSql());
            db.execSQL(new StrategyPlanPurchaseDao().getCreateTableSql());
            return null;
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return ex.getMessage();
        }
    }
}
