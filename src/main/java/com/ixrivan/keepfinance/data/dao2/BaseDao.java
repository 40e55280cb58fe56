/*
 * Generic persistence contract that the other DAO interfaces shown here extend, bound to an
 * AbstractEntry subtype T. Each method receives the SQLiteDatabase as an argument, so the caller
 * supplies the database on every call. Sync import and export move records as RecordJson and
 * RecordsJson.
 */
package com.ixrivan.keepfinance.data.dao2;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;

import java.util.ArrayList;
import java.util.Date;

public interface BaseDao<T extends AbstractEntry> {
    /**
     * Insert and update both return an int whose meaning is set by the implementation.
     */
    int insert(SQLiteDatabase db, T item);

    int update(SQLiteDatabase db, T newItem);

    String getTableName();

    T findByNameAndDate(SQLiteDatabase readableDatabase, String name, Date stampDate);

    SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson recordsJson);

    SuccessStatusEnum importRecord(SQLiteDatabase db, RecordJson recordJson);

    /**
     * Export takes a source wallet id, a list of target wallet ids and a start and end date.
     */
    RecordsJson exportRecords(SQLiteDatabase db, int walletId, ArrayList<Integer> targetWallets, Date dateStart, Date dateEnd);

    ArrayList<T> getAll(SQLiteDatabase db);

    ArrayList<T> getAllByOwner(SQLiteDatabase db, int walletId);

    T getById(SQLiteDatabase db, int id);

    T getLast(SQLiteDatabase db);
}
