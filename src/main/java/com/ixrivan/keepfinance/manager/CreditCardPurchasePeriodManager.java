/*
 * Saves credit card purchase periods through the shared EntityDao plumbing. The constructor passes
 * no base DAO. savePurchasePeriod opens the database for writing, writes through the factory's
 * purchase-period table, closes the database and returns the same object it received.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;

import com.ixrivan.keepfinance.dao.EntityDao;
import com.ixrivan.keepfinance.data.domain.CreditCardPurchasePeriod;
import com.ixrivan.keepfinance.data.dao2.DaoRegistry;

public class CreditCardPurchasePeriodManager extends EntityDao<CreditCardPurchasePeriod> {

    public CreditCardPurchasePeriodManager(Context context, DaoRegistry daoRegistry) {
        super(context, daoRegistry, null);
    }

    public CreditCardPurchasePeriod savePurchasePeriod(CreditCardPurchasePeriod purchasePeriod){
        openDatabaseForWrite();
        factory.getCreditCardPurchasePeriods().update(database, purchasePeriod);
        closeDatabase();
        return purchasePeriod;
    }
}
