/*
 * Adds one lookup that takes a BudgetPlanCurrentGoing and a BudgetPlan and returns T.
 * DaoProviderImpl binds T to BudgetPlanCurrent, not BudgetPlanCurrentGoing.
 */
package com.ixrivan.keepfinance.data.dao2;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.BudgetPlan;
import com.ixrivan.keepfinance.data.domain.BudgetPlanCurrentGoing;

public interface BudgetPlanCurrentGoingDao<T extends AbstractEntry> extends BaseDao<T> {

    T findCurrentGoing(SQLiteDatabase db, BudgetPlanCurrentGoing bpCurrentGoingFind, BudgetPlan bp);
}
