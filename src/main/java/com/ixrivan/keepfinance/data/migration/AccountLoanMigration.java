/*
 * Creates the credit card, purchase period and return payment tables, then adds LoanAt and
 * ListPosition columns to Account and a ListPosition column to Expenditure. Both steps run even if
 * the first fails, and their error messages are joined into one string, or null when both succeed.
 */
package com.ixrivan.keepfinance.data.migration;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao.CreditCardDao;
import com.ixrivan.keepfinance.data.dao.CreditCardPurchasePeriodDao;
import com.ixrivan.keepfinance.data.dao.CreditCardReturnPaymentDao;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.StringHelper;

public class AccountLoanMigration {
    public String migrate(SQLiteDatabase db) {
        String table = createTables(db);
        String column = addAccountColumns(db);
        String result = null;
        if (!StringHelper.isEmpty(table))
            result = table;
        if (!StringHelper.isEmpty(column))
            result = result == null ? column : result + column;
        return result;
    }

    private String addAccountColumns(SQLiteDatabase db) {
        try {
            // Statements run in order and the first failure jumps to catch: if LoanAt already
            // exists, neither ListPosition column is added, and earlier statements are not undone
            // here.
            db.execSQL("ALTER TABLE Account ADD COLUMN LoanAt date");
            db.execSQL("ALTER TABLE Account ADD COLUMN ListPosition integer");
            db.execSQL("ALTER TABLE Expenditure ADD COLUMN ListPosition integer");
            return null;
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return ex.getMessage();
        }
    }

    private String createTables(SQLiteDatabase db) {
        try {
            db.execSQL(new CreditCardDao().createTableSql());
            db.execSQL(new CreditCardPurchasePeriodDao().getCreateTableSql());
            db.execSQL(new CreditCardReturnPaymentDao().getCreateTableSql());
            return null;
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return ex.getMessage();
        }
    }
}
