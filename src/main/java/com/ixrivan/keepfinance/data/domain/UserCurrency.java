/*
 * Stores an exchange rate from one Currency to another. setDataFrom copies the rate and both
 * currency references between entries. isForCurrencies matches a pair by UUID. isUpToDateCurrency
 * compares this rate's update time with the update times of both currencies.
 */
package com.ixrivan.keepfinance.data.domain;

import com.ixrivan.keepfinance.util.DateHelper;

public class UserCurrency extends AbstractEntry {
    @Override
    public void setDataFrom(AbstractEntry o) {
        UserCurrency other = (UserCurrency) o;
        this.rate = other.rate;
        this.currencyFrom = other.currencyFrom;
        this.currencyTo = other.currencyTo;
    }

    public double rate;
    public Currency currencyFrom;
    public Currency currencyTo;

    public UserCurrency(){

    }

    public UserCurrency(Currency from,Currency to,double rate){
        this.currencyFrom=from;
        this.currencyTo=to;
        this.rate=rate;
    }
    public UserCurrency(int id,Currency from,Currency to,double rate){
        this.setId(id);
        this.currencyFrom=from;
        this.currencyTo=to;
        this.rate=rate;
    }

    public boolean isForCurrencies(Currency from, Currency to){
        // Direction matters: a rate stored from A to B does not match the pair B to A. Both stored
        // currencies must be non-null for the UUID calls.
        return currencyFrom.getUuid().equals(from.getUuid())&&currencyTo.getUuid().equals(to.getUuid());
    }

    public boolean isUpToDateCurrency(Currency from, Currency to) {
        boolean fromUpToDate=getUpdatedAt().getTime()>=from.getUpdatedAt().getTime();
        boolean toUpToDate=getUpdatedAt().getTime()>=to.getUpdatedAt().getTime();

        if (fromUpToDate&&toUpToDate) return true;

        //an older rate is still accepted if it lags behind by less than 7 days
        int fromDateDiff=fromUpToDate?0:Math.abs(DateHelper.daysBetween(from.getUpdatedAt(),getUpdatedAt()));
        int toDateDiff=toUpToDate?0:Math.abs(DateHelper.daysBetween(to.getUpdatedAt(),getUpdatedAt()));

        // Each side passes if it is current or lags by 6 days or fewer, and a lag of 7 fails. For
        // example, lags of 3 and 8 days return false.
        return fromDateDiff<7&&toDateDiff<7;
    }

}
