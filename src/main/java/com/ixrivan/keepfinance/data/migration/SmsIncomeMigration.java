/*
 * Adds IsAutoOperation and FK_ExpenditureId columns to SmsTemplates and FK_OperationId, FK_SmsId
 * and SmsOperationState columns to SmsIncomes, then creates the child period balance table. Each
 * of the three steps has its own try block, so all are attempted regardless of earlier failures,
 * and non-empty error messages are collected into one result.
 */
package com.ixrivan.keepfinance.data.migration;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao.ChildPeriodBalanceDao;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.StringHelper;

public class SmsIncomeMigration {
    public String migrate(SQLiteDatabase db) {
        String smsTemplatesColumns = addSmsTemplateColumns(db);
        String smsIncomeColumns = addSmsIncomeColumns(db);
        String tables = createSmsTables(db);
        String result = null;
        if (!StringHelper.isEmpty(smsTemplatesColumns))
            result = smsTemplatesColumns;
        if (!StringHelper.isEmpty(smsIncomeColumns))
            result = result == null ? smsIncomeColumns : result + "\n" + smsIncomeColumns;
        if (!StringHelper.isEmpty(tables))
            result = result == null ? tables : result + "\n" + tables;
        return result;
    }

    private String addSmsTemplateColumns(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE SmsTemplates ADD COLUMN IsAutoOperation boolean");
            db.execSQL("ALTER TABLE SmsTemplates ADD COLUMN FK_ExpenditureId integer REFERENCES Expenditure(ExpenditureId)");
            return null;
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return ex.getMessage();
        }
    }

    private String addSmsIncomeColumns(SQLiteDatabase db) {
        try {
            // These three ALTER statements share one try block, so a failure on the operation
            // reference skips the FK_SmsId and SmsOperationState columns.
            db.execSQL("ALTER TABLE SmsIncomes ADD COLUMN FK_OperationId integer REFERENCES Operation(OperationId)");
            db.execSQL("ALTER TABLE SmsIncomes ADD COLUMN FK_SmsId varchar ");
            db.execSQL("ALTER TABLE SmsIncomes ADD COLUMN SmsOperationState integer ");
            return null;
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return ex.getMessage();
        }
    }

    private String createSmsTables(SQLiteDatabase db) {
        try {
            db.execSQL(new ChildPeriodBalanceDao().getCreateTableSql());
            return null;
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return ex.getMessage();
        }
    }
}
