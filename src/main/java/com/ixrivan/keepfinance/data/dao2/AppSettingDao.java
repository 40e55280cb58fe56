/*
 * Extends BaseDao with two settings queries that return AppSetting lists, one filtered by wallet
 * id and one unfiltered.
 */
package com.ixrivan.keepfinance.data.dao2;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.AppSetting;

import java.util.ArrayList;

public interface AppSettingDao<T extends AbstractEntry> extends BaseDao<T> {

    /**
     * Takes the wallet id before the database, unlike the other methods in this package.
     */
    ArrayList<AppSetting> getSettings(int walletId, SQLiteDatabase readableDatabase);

    ArrayList<AppSetting> getAllSettings(SQLiteDatabase readableDatabase);

}
