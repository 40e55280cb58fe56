/*
 * Creates the budget plan, budget plan expenditure, current going and current tables, then adds
 * the boolean IsSumHasSpaces column to SmsTemplates. Both steps always run, and their error
 * messages are merged into one string, or null when both succeed.
 */
package com.ixrivan.keepfinance.data.migration;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao.BudgetPlanCurrentDbRepository;
import com.ixrivan.keepfinance.data.dao.BudgetPlanCurrentGoingDbRepository;
import com.ixrivan.keepfinance.data.dao.BudgetPlanDbRepository;
import com.ixrivan.keepfinance.data.dao.BudgetPlanExpenditureDao;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.StringHelper;

public class SmsTemplateSpacesMigration {
    public String migrate(SQLiteDatabase db) {
        String table = createTables(db);
        String column = addSpacesColumn(db);
        String result = null;
        if (!StringHelper.isEmpty(table))
            result = table;
        if (!StringHelper.isEmpty(column))
            result = result == null ? column : result + column;
        return result;
    }

    private String addSpacesColumn(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE SmsTemplates ADD COLUMN IsSumHasSpaces boolean");
            return null;
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return ex.getMessage();
        }
    }

    private String createTables(SQLiteDatabase db) {
        try {
            // The tables are created in this fixed order inside one try block; if any create
            // throws, the tables after it are skipped while those before it remain.
            db.execSQL(new BudgetPlanDbRepository().getCreateSql());
            db.execSQL(new BudgetPlanExpenditureDao().getCreateTableSql());
            db.execSQL(new BudgetPlanCurrentGoingDbRepository().getCreateTableSql());
            db.execSQL(new BudgetPlanCurrentDbRepository().getCreateTableSql());
            return null;
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return ex.getMessage();
        }
    }
}
