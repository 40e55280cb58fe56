/*
 * Base for managers that wrap one BaseDao table and write entities through it. Each write opens
 * the shared database from DatabaseHelper, delegates to the table, then calls
 * DatabaseHelper.reset. The helper is taken from the Context at construction.
 */
package com.ixrivan.keepfinance.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao.DatabaseHelper;
import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;

public abstract class EntityDao<T extends AbstractEntry> {

    protected DatabaseHelper helper;
    protected SQLiteDatabase database;
    protected Context context;
    protected DaoRegistry factory;

    protected BaseDao<T> table;

    /**
     * The registry is not given here, so factory stays null for managers built through this
     * constructor.
     */
    public EntityDao(Context context, BaseDao<T> table) {
        this.context = context;
        helper = DatabaseHelper.getInstance(context);
        this.table = table;
    }


    public EntityDao(Context context, DaoRegistry factory, BaseDao<T> table) {
        this.context = context;
        helper = DatabaseHelper.getInstance(context);
        this.factory = factory;
        this.table = table;
    }

    /**
     * Fetches the database only when a helper was obtained at construction; otherwise database
     * keeps its previous value.
     */
    protected void openDatabase() {
        if (helper != null) {
            database = DatabaseHelper.getDatabase(true);
        }
    }

    protected void openDatabaseForWrite() {
        if (helper != null) {
            database = DatabaseHelper.getDatabase(true);
        }
    }

    /**
     * Every write calls this right after its table call, so the database is released after each
     * operation.
     */
    protected void closeDatabase() {
        if (helper != null) {
            DatabaseHelper.reset();
        }
    }

    /**
     * Without a Context, the literal "fake" is returned instead of a resource lookup.
     */
    protected String getString(int res) {
        if (context != null) {
            return context.getString(res);
        } else return "fake";
    }


    /**
     * Delegates to table.update exactly as update does, and returns that call's int result
     * unchanged.
     */
    public int insert(T entity) {
        openDatabaseForWrite();
        int res = table.update(database, entity);
        closeDatabase();
        return res;
    }

    public int update(T payment) {
        openDatabaseForWrite();
        int res = table.update(database, payment);
        closeDatabase();
        return res;
    }
}
