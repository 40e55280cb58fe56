/*
 * Opens and caches the app's single SQLite database, creates its schema on first use, runs
 * numbered migration steps, and copies the raw database file to and from other places. A lazily
 * built static instance acts as the SQLiteOpenHelper. getDatabase hands out one cached writable or
 * readable handle and closes the other mode's handle first. An owner id set through setDbOwner
 * holds both handles open until clearDbOwner, called with the same id, releases and closes them.
 * getDatabase returns null until getInstance has run with a non-null Context. The file-copy
 * methods work on the database file directly, outside SQLite.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.migration.AccountDescriptionMigration;
import com.ixrivan.keepfinance.data.migration.AccountLoanMigration;
import com.ixrivan.keepfinance.data.migration.AccountQuickPayMigration;
import com.ixrivan.keepfinance.data.migration.AutoTablesMigration;
import com.ixrivan.keepfinance.data.migration.BindingTablesMigration;
import com.ixrivan.keepfinance.data.migration.CoreTablesMigration;
import com.ixrivan.keepfinance.data.migration.LabelBindSmsMigration;
import com.ixrivan.keepfinance.data.migration.LabelIconMigration;
import com.ixrivan.keepfinance.data.migration.OperationDescriptionMigration;
import com.ixrivan.keepfinance.data.migration.PaymentTemplateDescriptionMigration;
import com.ixrivan.keepfinance.data.migration.PaymentTemplatePositionMigration;
import com.ixrivan.keepfinance.data.migration.SmsIncomeMigration;
import com.ixrivan.keepfinance.data.migration.SmsTemplateProfitIdMigration;
import com.ixrivan.keepfinance.data.migration.SmsTemplateSpacesMigration;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.CurrencyUtils;
import com.ixrivan.keepfinance.util.StringHelper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

//SQLiteOpenHelper управляет версиями БД
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Process-wide helper, created by the first getInstance call that passes a non-null Context
     * and never replaced after that.
     */
    private static DatabaseHelper instance;
    /**
     * Cached handles handed out by getDatabase. The close helpers set a handle back to null after
     * closing it, so a null or closed handle means the next request reopens it.
     */
    private static SQLiteDatabase writeDatabase;
    private static SQLiteDatabase readDatabase;
    /**
     * Holds the non-empty result text of the step at which runMigrations last stopped. It is only
     * assigned on a failure, so the text of an earlier failure stays here until a later failure
     * overwrites it.
     */
    public String upgradeScript;
    private Context context;

    /**
     * While an owner id is set, both cached handles are left open. With no owner, the close helpers
     * may close a cached handle.
     */
    private static String dbOwner;

    /**
     * This name goes to SQLiteOpenHelper and is also resolved through Context.getDatabasePath by
     * the copy, read, write and restore methods, so all of them reach the same file.
     */
    private static final String DB_NAME = "keep_finance.db";
    /**
     * Schema version passed to SQLiteOpenHelper. The steps in runMigrations are driven by the
     * numbers their caller passes, not by this value.
     */
    private static final int VERSION = 1;

    /**
     * A null Context never creates the helper: the call returns the existing instance or null.
     * Once the helper exists, later Contexts are ignored.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (context != null && instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    /**
     * Returns null until getInstance has created the helper. Asking for one mode first closes the
     * cached handle of the other mode, which happens only while no dbOwner is set. The requested
     * handle is then reopened if it is missing or closed.
     */
    public static SQLiteDatabase getDatabase(boolean isWritable) {
        if (instance == null) {
            return null;
        }

        // Writable request: the readable handle is closed first, when no owner is set, so
        // switching modes without an owner releases the previous mode's handle.
        if (isWritable) {
            closeReadableDatabase();
            if (writeDatabase == null || !writeDatabase.isOpen()) {
                writeDatabase = instance.getWritableDatabase();
                FileLogger.log("WRITE DATABASE OPENED");
            }
            return writeDatabase;
        } else {
            closeWritableDatabase();
            if (readDatabase == null || !readDatabase.isOpen()) {
                readDatabase = instance.getReadableDatabase();
                FileLogger.log("WRITE DATABASE CLOSED");
            }
            return readDatabase;
        }

    }

    /**
     * Closes both cached handles, but each close is skipped while dbOwner is set, so while there
     * is an owner this call changes nothing.
     */
    public static void reset() {
        closeWritableDatabase();
        closeReadableDatabase();
    }


    /**
     * Replaces any current owner without checking it. From then on the close helpers leave both
     * cached handles open.
     */
    public static void setDbOwner(String ownerId) {
        dbOwner = ownerId;
    }

    /**
     * Only the id that is currently stored releases ownership; a different id is ignored and the
     * handles stay open. On a match, both handles are closed at once through reset. ownerId must
     * be non-null, because equals is called on it.
     */
    public static void clearDbOwner(String ownerId) {
        if (ownerId.equals(dbOwner)) {
            dbOwner = null;
            reset();
        }
    }

    /**
     * Closes and forgets the writable handle only when it is open and no owner is set. A failure
     * while closing is logged and swallowed, so getDatabase still goes on to open the other mode.
     */
    private static void closeWritableDatabase() {
        try {
            if (writeDatabase != null && writeDatabase.isOpen() && StringHelper.isEmpty(dbOwner)) {
                writeDatabase.close();
                writeDatabase = null;
                FileLogger.log("DATABASE CLOSED");
            }
        } catch (Exception ex) {
            FileLogger.logException(ex);
        }
    }

    /**
     * Same rules as closeWritableDatabase, applied to the readable handle.
     */
    private static void closeReadableDatabase() {
        try {
            if (readDatabase != null && readDatabase.isOpen() && StringHelper.isEmpty(dbOwner)) {
                readDatabase.close();
                readDatabase = null;
                FileLogger.log("DATABASE CLOSED");
            }
        } catch (Exception ex) {
            FileLogger.logException(ex);
        }
    }

    /**
     * Stores the Context. SQLiteOpenHelper opens or creates the file only later, when a readable
     * or writable database is first requested.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        this.context = context;
    }

    /**
     * SQLiteOpenHelper calls this only when the database has no schema yet. Tables are created
     * before seeding because seedData inserts into the currency table that createTables makes.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        FileLogger.log("Create Database");
        createTables(db);
        seedData(db);
    }

    /**
     * Does nothing when SQLiteOpenHelper reports a version change. The migration steps in this
     * class run only through runMigrations.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Runs one migration per version number from version+1 up to targetVersion. For example,
     * version 5 with target 8 runs steps 6, 7 and 8. A step counts as done when its migrate result
     * is null or empty (StringHelper.isEmpty). Otherwise the loop stops, the result is kept in
     * upgradeScript, and -1 is returned. If version is already at or above targetVersion, nothing
     * runs and version itself is returned.
     */
    public int runMigrations(int version, int targetVersion, WalletDataCache cache) {
        // Taken from the helper itself rather than through getDatabase, so this handle is not
        // recorded in the static writeDatabase field.
        SQLiteDatabase db = getWritableDatabase();
        String result;
        int lastSuccessVersion = version;
        boolean isContinued = true;
        // isContinued turns false at the first failing step and ends the loop. A number with no
        // case below runs nothing and leaves lastSuccessVersion where it was. For example, version
        // 14 with target 17 runs only step 15 and returns 15.
        while (version < targetVersion && isContinued) {
            version++;
            isContinued = true;
            switch (version) {
                // Every case follows the same pattern: run one migration on db, then either treat
                // an empty result as success and record the version, or keep the result text in
                // upgradeScript so the loop stops. Example: version 3, target 5, and step 4
                // returns text. upgradeScript then holds that text, step 5 never runs, and -1 is
                // returned.
                case 2:
                    result = new SmsIncomeMigration().migrate(db);
                    isContinued = StringHelper.isEmpty(result);
                    if (isContinued) {
                        lastSuccessVersion = version;
                    } else {
                        upgradeScript = result;
                    }
                    break;

                case 3:
                    result = new OperationDescriptionMigration().migrate(db);
                    isContinued = StringHelper.isEmpty(result);
                    if (isContinued) {
                        lastSuccessVersion = version;
                    } else {
                        upgradeScript = result;
                    }
                    break;

                case 4:
                    result = new AccountLoanMigration().migrate(db);
                    isContinued = StringHelper.isEmpty(result);
                    if (isContinued) {
                        lastSuccessVersion = version;
                    } else {
                        upgradeScript = result;
                    }
                    break;

                case 5:
                    result = new SmsTemplateSpacesMigration().migrate(db);
                    isContinued = StringHelper.isEmpty(result);
                    if (isContinued) {
                        lastSuccessVersion = version;
                    } else {
                        upgradeScript = result;
                    }
                    break;

                case 6:
                    result = new LabelIconMigration().migrate(db);
                    isContinued = StringHelper.isEmpty(result);
                    if (isContinued) {
                        lastSuccessVersion = version;
                    } else {
                        upgradeScript = result;
                    }
                    break;

                case 7:
                    result = new LabelBindSmsMigration().migrate(db);
                    isContinued = StringHelper.isEmpty(result);
                    if (isContinued) {
                        lastSuccessVersion = version;
                    } else {
                        upgradeScript = result;
                    }
                    break;

                case 8:
                    result = new CoreTablesMigration().migrate(db);
                    isContinued = StringHelper.isEmpty(result);
                    if (isContinued) {
                        lastSuccessVersion = version;
                    } else {
                        upgradeScript = result;
                    }
                    break;

                case 9:
                    result = new PaymentTemplateDescriptionMigration().migrate(db);
                    isContinued = StringHelper.isEmpty(result);
                    if (isContinued) {
                        lastSuccessVersion = version;
                    } else {
                        upgradeScript = result;
                    }
                    break;

                case 10:
                    result = new BindingTablesMigration().migrate(db);
                    isContinued = StringHelper.isEmpty(result);
                    if (isContinued) {
                        lastSuccessVersion = version;
                    } else {
                        upgradeScript = result;
                    }
                    break;

                case 11:
                    result = new AccountDescriptionMigration().migrate(db);
                    isContinued = StringHelper.isEmpty(result);
                    if (isContinued) {
                        lastSuccessVersion = version;
                    } else {
                        upgradeScript = result;
                    }
                    break;
                case 12:
                    result = new AutoTablesMigration().migrate(db);
                    isContinued = StringHelper.isEmpty(result);
                    if (isContinued) {
                        lastSuccessVersion = version;
                    } else {
                        upgradeScript = result;
                    }
                    break;
                case 13:
                    result = new PaymentTemplatePositionMigration().migrate(db);
                    isContinued = StringHelper.isEmpty(result);
                    if (isContinued) {
                        lastSuccessVersion = version;
                    } else {
                        upgradeScript = result;
                    }
                    break;
                case 14:
                    result = new AccountQuickPayMigration().migrate(db);
                    isContinued = StringHelper.isEmpty(result);
                    if (isContinued) {
                        lastSuccessVersion = version;
                    } else {
                        upgradeScript = result;
                    }
                    break;
                case 15:
                    result = new SmsTemplateProfitIdMigration().migrate(db);
                    isContinued = StringHelper.isEmpty(result);
                    if (isContinued) {
                        lastSuccessVersion = version;
                    } else {
                        upgradeScript = result;
                    }
                    break;
            }
        }

        // Any failure returns -1 whatever earlier steps succeeded. lastSuccessVersion is returned
        // only when the loop ended without a failing step.
        return !isContinued ? -1 : lastSuccessVersion;
    }

    /**
     * Copies the database file byte for byte to backupFileName, creating missing parent folders.
     * Returns null on success, the fixed text FILE_NOT_FOUND_EX when either file cannot be opened,
     * or the exception text for any other failure, which is also logged. The copy works on the
     * file itself, not through an open SQLite handle.
     */
    public static String copyDatabaseTo(Context context, String backupFileName) {
        FileInputStream fis = null;
        OutputStream output = null;
        try {
            String dbPath = context.getDatabasePath(DB_NAME).getPath();
            File dbFile = new File(dbPath);
            fis = new FileInputStream(dbFile);

            String outFileName = backupFileName;
            File outFile = new File(outFileName);
            File parentFile = outFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            output = new FileOutputStream(outFileName);
            // Reads 1024-byte chunks until read returns -1 at end of file. A zero-length file
            // writes nothing and still counts as success.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
            output.close();
            fis.close();
            return null;
        } catch (FileNotFoundException e) {
            return "FILE_NOT_FOUND_EX";
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return ex.toString();
        } finally {
            // Runs on every path. On success the streams were already closed above, and closing
            // them again has no effect; on failure, this is what releases them.
            closeQuietly(output);
            closeQuietly(fis);
        }
    }

    /**
     * Closes the stream if there is one and drops any IOException, so cleanup in a finally block
     * never replaces the method's own result.
     */
    private static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reads the whole database file into memory and returns its bytes, so the array is as large as
     * the file. Returns null after logging on any failure, such as a missing file.
     */
    public static byte[] readDatabaseBytes(Context context) {
        FileInputStream fis = null;
        try {
            String dbPath = context.getDatabasePath(DB_NAME).getPath();
            File dbFile = new File(dbPath);
            fis = new FileInputStream(dbFile);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                baos.write(buffer, 0, length);
            }
            baos.flush();
            baos.close();
            fis.close();

            return baos.toByteArray();
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return null;
        } finally {
            closeQuietly(fis);
        }
    }

    /**
     * Overwrites the database file with the given bytes, truncating what was there. Returns true
     * after flushing and closing, and false after logging on any exception. A null array fails on
     * bytes.length and so returns false.
     */
    public static boolean writeDatabaseBytes(Context context, byte[] bytes) {
        OutputStream output = null;
        try {
            String dbPath = context.getDatabasePath(DB_NAME).getPath();
            output = new FileOutputStream(dbPath);
            output.write(bytes, 0, bytes.length);
            output.flush();
            output.close();
            return true;
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return false;
        } finally {
            closeQuietly(output);
        }
    }

    /**
     * Reverse of copyDatabaseTo: copies backupFileName over the database file in 1024-byte chunks.
     * Returns true on success and false after logging on any failure. The backup is opened first,
     * so a missing backup leaves the database file unopened and unchanged.
     */
    public static boolean restoreDatabaseFrom(Context context, String backupFileName) {
        FileInputStream fis = null;
        OutputStream output = null;
        try {
            File dbFile = new File(backupFileName);
            fis = new FileInputStream(dbFile);
            String outFileName = context.getDatabasePath(DB_NAME).getPath();
            output = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
            output.close();
            fis.close();
            return true;
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return false;
        } finally {
            closeQuietly(output);
            closeQuietly(fis);
        }
    }

    /**
     * Runs one CREATE statement per table, each supplied by the class that owns that table. If any
     * execSQL call throws, the exception leaves onCreate, and neither the remaining tables nor
     * seedData are reached.
     */
    private void createTables(SQLiteDatabase db) {
        db.execSQL(new UserAccountDao().getCreateTableSql());
        db.execSQL(new WalletStore().getCreateTableSql());
        db.execSQL(new WalletShareStore().getCreateTableSql());
        db.execSQL(new AppSettingRepository().getCreateTableSql());
        db.execSQL(new CurrencyDao().getCreateTableSql());
        db.execSQL(new OperationDbRepository().getCreateTableSql());
        db.execSQL(new BalanceRepository().getCreateTableSql());
        db.execSQL(new AccountDbRepository().getCreateTableSql());
        db.execSQL(new AccountDepositDao().getCreateTableSql());
        db.execSQL(new AccountMoneyBoxDao().getCreateTableSql());
        db.execSQL(new AccountCreditDao().getCreateTableSql());
        db.execSQL(new ProfitDao().getCreateTableSql());
        db.execSQL(new ExpenditureTable().getCreateSql());
        db.execSQL(new PaymentTemplateDao().getCreateTableSql());
        db.execSQL(new ReminderTable().getCreateTableSql());
        db.execSQL(new LabelDao().getCreateTableSql());
        db.execSQL(new LabelBindRepository().getCreateSql());
        db.execSQL(new SmsTemplateDao().createTableQuery());
        db.execSQL(new SmsIncomeDao().getCreateTableSql());
        db.execSQL(new UserCurrencyStore().getCreateTableSql());
        db.execSQL(new ChildPeriodBalanceDao().getCreateTableSql());
        db.execSQL(new CreditCardDao().createTableSql());
        db.execSQL(new CreditCardPurchasePeriodDao().getCreateTableSql());
        db.execSQL(new CreditCardReturnPaymentDao().getCreateTableSql());
        db.execSQL(new BudgetPlanDbRepository().getCreateSql());
        db.execSQL(new BudgetPlanExpenditureDao().getCreateTableSql());
        db.execSQL(new BudgetPlanCurrentGoingDbRepository().getCreateTableSql());
        db.execSQL(new BudgetPlanCurrentDbRepository().getCreateTableSql());
        db.execSQL(new CustomBalanceTable().getCreateTableSql());
        db.execSQL(new CustomBalanceAccountDao().getCreateTableSql());
        db.execSQL(new StrategyDao().createTableSql());
        db.execSQL(new StrategyChildDao().getCreateSql());
        db.execSQL(new StrategyPlanPurchaseDao().getCreateTableSql());
        db.execSQL(new OuterSyncEntryDao().getCreateTableSql());
        db.execSQL(new InnerSyncTableTable().getCreateSql());
        db.execSQL(new ReceiptOperationDbRepository().getCreateTableSql());
        db.execSQL(new ReceiptAutoFillDbRepository().getCreateTableSql());
   }

    /**
     * Fills the currency table with default currencies, passing the code that CurrencyUtils
     * reports as the default.
     */
    private void seedData(SQLiteDatabase db) {
        new CurrencyDao().insertDefaultCurrencies(db, CurrencyUtils.getDefaultCurrencyCode());
    }
}
