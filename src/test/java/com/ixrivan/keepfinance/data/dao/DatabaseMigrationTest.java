/*
 * Checks the database upgrade steps against the schema a fresh install creates. The first test
 * strips every table and column that steps 2 to 15 add, runs the steps from level 1, and requires
 * the same set of tables and column names as before. The second test runs step 15 on a schema that
 * already has it and expects the failure to be reported. Schemas are compared as sorted maps of
 * sorted name sets, so column order and constraints do not count.
 */
package com.ixrivan.keepfinance.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.report.WalletDataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseMigrationTest {
    /** Tables that migrations 2..15 create. */
    private static final String[] LATER_TABLES = {"ChildPeriodBalance", "CreditCard", "CreditCardPurchasePeriod",
            "CreditCardReturnPayment", "BudgetPlan", "BudgetPlanExpenditure", "BudgetPlanCurrentGoing",
            "BudgetPlanCurrent", "CustomBalance", "CustomBalanceAccount", "StrategyChild", "StrategyPlanPurchase",
            "Strategy", "OuterSyncEntry", "InnerSyncEntry", "ReceiptOperation", "ReceiptAutoFill"};
    /** Columns that migrations 2..15 add, per table. */
    private static final String[][] LATER_COLUMNS = {
            {"SmsTemplates", "IsAutoOperation", "FK_ExpenditureId", "IsSumHasSpaces", "ThousandSeparator", "FK_ProfitId"},
            {"SmsIncomes", "FK_OperationId", "FK_SmsId", "SmsOperationState"},
            {"Operation", "Description"},
            {"Account", "LoanAt", "ListPosition", "Description", "IsTakeToQuickPay"},
            {"Expenditure", "ListPosition"},
            {"Labels", "Icon"},
            {"LabelBinds", "FK_SmsTemplateId"},
            {"PaymentTemplate", "Description", "ListPosition"}};

    @Test
    public void migrationsBringAnOldDatabaseToLevel15() {
        WalletDataCache cache = TestApp.start();
        DatabaseHelper helper = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        // Snapshot of the freshly created schema; the migrations must reproduce it exactly.
        Map<String, TreeSet<String>> current = schema(db);
        for (String table : LATER_TABLES) {
            db.execSQL("DROP TABLE " + table);
        }
        for (String[] columns : LATER_COLUMNS) {
            dropColumns(db, columns);
        }
        // Makes sure the stripping really changed the schema, so the final equality cannot pass
        // trivially.
        assertNotEquals(current, schema(db));

        // Running from level 1 to 15 returns 15 on success, which is the level reached.
        assertEquals(15, helper.runMigrations(1, 15, cache));
        assertEquals(current, schema(db));
    }

    @Test
    public void aFailingMigrationReportsItsError() {
        WalletDataCache cache = TestApp.start();
        DatabaseHelper helper = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // The schema is already at 15: step 15 adds a column that exists.
        assertEquals(-1, helper.runMigrations(14, 15, cache));
        // The helper must also leave a non-empty upgradeScript describing the failure.
        assertFalse(helper.upgradeScript == null || helper.upgradeScript.isEmpty());
    }

    private static Map<String, TreeSet<String>> schema(SQLiteDatabase db) {
        Map<String, TreeSet<String>> tables = new TreeMap<>();
        // SQLite and Android create android_metadata and sqlite_sequence themselves, so they are
        // left out of the comparison.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
        while (cursor.moveToNext()) {
            tables.put(cursor.getString(0), columns(db, cursor.getString(0)));
        }
        cursor.close();
        return tables;
    }

    private static TreeSet<String> columns(SQLiteDatabase db, String table) {
        TreeSet<String> names = new TreeSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        }
        cursor.close();
        return names;
    }

    /** Rebuilds the table without the given columns, as it stood before the migrations. */
    private static void dropColumns(SQLiteDatabase db, String[] tableAndColumns) {
        String table = tableAndColumns[0];
        // Columns are kept in TreeSet order, so the rebuilt table lists them alphabetically; this
        // is harmless because schema compares name sets only.
        TreeSet<String> kept = columns(db, table);
        for (int i = 1; i < tableAndColumns.length; i++) {
            kept.remove(tableAndColumns[i]);
        }
        String list = String.join(", ", kept);
        // CREATE TABLE AS SELECT copies the rows of the kept columns but not keys, defaults or
        // constraints, so only the column names match the old table.
        db.execSQL("CREATE TABLE Old" + table + " AS SELECT " + list + " FROM " + table);
        db.execSQL("DROP TABLE " + table);
        db.execSQL("ALTER TABLE Old" + table + " RENAME TO " + table);
    }
}
