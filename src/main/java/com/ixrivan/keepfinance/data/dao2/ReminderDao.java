/*
 * BaseDao fixed to Reminder, adding three listings that share one signature of wallet id and an
 * int named top, split by profit, deposit and credit.
 */
package com.ixrivan.keepfinance.data.dao2;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.domain.Reminder;

import java.util.ArrayList;

public interface ReminderDao extends BaseDao<Reminder> {
    ArrayList<Reminder> getProfitReminders(SQLiteDatabase readableDatabase, int walletId, int top);
    ArrayList<Reminder> getDepositReminders(SQLiteDatabase readableDatabase, int walletId, int top);
    ArrayList<Reminder> getCreditReminders(SQLiteDatabase readableDatabase, int walletId, int top);
}
