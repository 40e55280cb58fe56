/*
 * Adds a currency lookup by string code to BaseDao, returning the concrete Currency type
 * regardless of T.
 */
package com.ixrivan.keepfinance.data.dao2;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Currency;

public interface CurrencyDao<T extends AbstractEntry> extends BaseDao<T> {
    Currency findCurrencyByCode(SQLiteDatabase db, String currencyCode);
}
