/*
 * BaseDao fixed to Strategy, adding two void operations, one taking a StrategyPlanPurchase and one
 * a Strategy, each given the database handle.
 */
package com.ixrivan.keepfinance.data.dao2;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.domain.Strategy;
import com.ixrivan.keepfinance.data.domain.StrategyPlanPurchase;

public interface StrategyDao extends BaseDao<Strategy> {

    void addPurchase(SQLiteDatabase readableDatabase, StrategyPlanPurchase childPlanPurchase);

    void applyStrategy(SQLiteDatabase readableDatabase, Strategy strategy);
}
